#!/usr/bin/perl
# Stand-in for the source analyzer's technology finder (the analyzer can't be had here).
# Walks a source tree, recognises each file's technology from its extension and writes
#   <output>/technoFound.csv      Directory;File name;techno   (directory relative to the source)
#   <output>/BinaryLibraries.csv  Directory;File name;Type     (jar, dll, so files)
# --print-available-technos lists the technologies it knows.
use strict;
use warnings;
use File::Find;
use File::Spec;
use Getopt::Long;
use Technos qw(techno_of available_technos);

my ($output, $ignore, $ignorePath, $technos, $print, $listing) = ('.', '', '', '', 0, '');
GetOptions(
    'output=s' => \$output, 'ignore:s' => \$ignore, 'ignorePath:s' => \$ignorePath,
    'export=s' => \my $export, 'nocrashprevent' => \my $nocrash, 'technos:s' => \$technos,
    'source-listing=s' => \$listing, 'print-available-technos' => \$print,
) or exit 2;

if ($print) {
    print "$_\n" for available_technos();
    exit 0;
}

my ($source) = grep { $_ ne '' } @ARGV;
if (!defined $source || !-d $source) {
    print STDERR "Source folder not found: " . ($source // '') . "\n";
    exit 1;
}
my %ignored = map { $_ => 1 } grep { $_ ne '' } split /,/, $ignore;
my @ignoredPaths = grep { $_ ne '' } split /,/, $ignorePath;
my %wanted = map { $_ => 1 } grep { $_ ne '' } split /,/, $technos;

my (@found, @binaries);
find({
    preprocess => sub { grep { !$ignored{$_} } @_ },
    wanted => sub {
        return unless -f $_;
        my $rel = File::Spec->abs2rel($File::Find::name, $source);
        return if grep { index($rel, $_) >= 0 } @ignoredPaths;
        my ($vol, $dir, $file) = File::Spec->splitpath($rel);
        $dir =~ s{[/\\]$}{};
        if ($file =~ /\.(jar|dll|so)$/i) {
            push @binaries, "$dir;$file;" . lc $1;
            return;
        }
        my $techno = techno_of($file) or return;
        return if %wanted && !$wanted{$techno};
        push @found, "$dir;$file;$techno";
    },
    no_chdir => 0,
}, $source);

write_csv("$output/technoFound.csv", 'Directory;File name;techno', sort @found);
write_csv("$output/BinaryLibraries.csv", 'Directory;File name;Type', sort @binaries) if @binaries;
if ($listing ne '') {
    write_csv($listing, 'File', map { (split /;/)[0] . '/' . (split /;/)[1] } @found);
}
print scalar(@found) . " file(s) found\n";
exit 0;

sub write_csv {
    my ($path, $header, @rows) = @_;
    open my $out, '>:encoding(UTF-8)', $path or die "Cannot write $path: $!\n";
    print $out "$header\n";
    print $out "$_\n" for @rows;
    close $out;
}
