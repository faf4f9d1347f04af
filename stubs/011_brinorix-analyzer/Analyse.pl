#!/usr/bin/perl
# Stand-in for the source analyzer's per-technology scan (the analyzer can't be had here).
# Reads the files named in --file-list (relative to --dir-source) and writes into --dir-output:
#   <o>                      per-file line counts, after the "# version_highlight;" and "# start_date;" lines
#   <o base>.framework.csv   frameworks imported by the files
#   <o base>.CloudReady.csv  cloud blockers found (local file access, hard-coded addresses)
#   <o base>.GreenIT.csv     green-IT issues found (sleeps, endless loops)
#   <o base>.AI.csv          AI libraries used
#   <o base>.KeywordScan.<keyword file>.csv   counts of each keyword of each --KeywordScan file
#   agentic_readiness.json   files and lines per technology, merged over the runs
use strict;
use warnings;
use Getopt::Long qw(:config pass_through);
use JSON::PP;
use POSIX qw(strftime);
use Technos qw(comment_prefix);

my ($source, $output, $language, $fileList, $o, $keywords) = ('', '.', '', '', '', '');
GetOptions(
    'dir-source=s' => \$source, 'dir-output=s' => \$output, 'language=s' => \$language,
    'file-list=s' => \$fileList, 'o=s' => \$o, 'KeywordScan=s' => \$keywords,
) or exit 2;
(my $base = $o) =~ s/\.csv$//;

open my $list, '<:encoding(UTF-8)', $fileList or die "Cannot read $fileList: $!\n";
chomp(my @files = grep { /\S/ } <$list>);
close $list;

my %CLOUD = (FileSystemAccess => qr/new\s+File\(|\bfopen\(|\bopen\(/, HardcodedAddress => qr/\b\d{1,3}(?:\.\d{1,3}){3}\b/);
my %GREEN = (SleepCall => qr/\bsleep\s*\(|Thread\.sleep/, EndlessLoop => qr/while\s*\(\s*(?:true|1)\s*\)|while\s+True\s*:/);
my %AI = map { $_ => 1 } qw(openai tensorflow torch langchain transformers sklearn);
my @keywordFiles = grep { $_ ne '' } split /,/, $keywords;
my %keywordLists = map { $_ => [read_keywords($_)] } @keywordFiles;
my $comment = comment_prefix($language);

my (@scan, %frameworks, @cloud, @green, %ai, %keywordHits);
my ($totalLines) = (0);
for my $file (@files) {
    open my $in, '<:encoding(UTF-8)', "$source/$file" or next;
    my ($lines, $blank, $comments, %cloudHits, %greenHits) = (0, 0, 0);
    while (my $line = <$in>) {
        $lines++;
        if ($line !~ /\S/) { $blank++; next; }
        if ($line =~ /^\s*\Q$comment\E/) { $comments++; next; }
        if (my $package = imported($line)) {
            my $framework = framework_of($package);
            $frameworks{"$framework;$file"} = 1 if $framework;
            my ($top) = split /[.\/]/, $package;
            $ai{"$file;$top"} = 1 if $AI{$top};
        }
        for my $name (keys %CLOUD) { $cloudHits{$name}++ if $line =~ $CLOUD{$name}; }
        for my $name (keys %GREEN) { $greenHits{$name}++ if $line =~ $GREEN{$name}; }
        for my $kwFile (@keywordFiles) {
            for my $kw (@{ $keywordLists{$kwFile} }) {
                my $count = () = $line =~ /\Q$kw\E/g;
                $keywordHits{$kwFile}{"$file;$kw"} += $count if $count;
            }
        }
    }
    close $in;
    $totalLines += $lines;
    push @scan, join ';', $file, $lines, $lines - $blank - $comments, $comments, $blank;
    push @cloud, map { "$file;$_;$cloudHits{$_}" } sort keys %cloudHits;
    push @green, map { "$file;$_;$greenHits{$_}" } sort keys %greenHits;
}

my $now = strftime('%Y-%m-%d %H:%M:%S', localtime);
write_csv("$output/$o", ["# version_highlight;1.0-standin", "# start_date;$now"], 'File;Lines;Code;Comments;Blank', @scan);
write_csv("$output/$base.framework.csv", ["# frameworks of $language"], 'Framework;Version;File',
    map { my ($f, $file) = split /;/; "$f;unknown;$file" } sort keys %frameworks);
write_csv("$output/$base.CloudReady.csv", [], 'File;Pattern;Count', @cloud);
write_csv("$output/$base.GreenIT.csv", [], 'File;Pattern;Count', @green);
write_csv("$output/$base.AI.csv", [], 'File;Library', sort keys %ai) if %ai;
for my $kwFile (@keywordFiles) {
    (my $name = $kwFile) =~ s{.*[/\\]}{};
    $name =~ s/\.[^.]*$//;
    write_csv("$output/$base.KeywordScan.$name.csv", [], 'File;Keyword;Count',
        map { "$_;$keywordHits{$kwFile}{$_}" } sort keys %{ $keywordHits{$kwFile} || {} });
}

my $readinessFile = "$output/agentic_readiness.json";
my $readiness = -f $readinessFile ? decode_json(do { local (@ARGV, $/) = ($readinessFile); <> }) : { technos => {} };
$readiness->{technos}{$language} = { files => scalar(@files), lines => $totalLines };
open my $json, '>', $readinessFile or die "Cannot write $readinessFile: $!\n";
print $json JSON::PP->new->canonical->pretty->encode($readiness);
close $json;
print "$language: " . scalar(@files) . " file(s), $totalLines line(s)\n";
exit 0;

sub imported {
    my ($line) = @_;
    return $1 if $line =~ /^\s*import\s+(?:static\s+)?([\w.]+)/;
    return $1 if $line =~ /^\s*from\s+([\w.]+)\s+import/;
    return $1 if $line =~ /require\(\s*['"]([^'".][^'"]*)['"]\s*\)/ || $line =~ /\bfrom\s+['"]([^'".][^'"]*)['"]/;
    return undef;
}

sub framework_of {
    my ($package) = @_;
    my @parts = split /[.\/]/, $package;
    return undef if $parts[0] =~ /^(java|javax|os|sys|re|json|time|math|collections|typing)$/;
    return $parts[0] =~ /^(org|com|io|net)$/ && @parts > 1 ? "$parts[0].$parts[1]" : $parts[0];
}

sub read_keywords {
    my ($path) = @_;
    open my $in, '<:encoding(UTF-8)', $path or die "Cannot read keyword file $path: $!\n";
    chomp(my @keywords = grep { /\S/ } <$in>);
    close $in;
    s/^\s+|\s+$//g for @keywords;
    return @keywords;
}

sub write_csv {
    my ($path, $meta, $header, @rows) = @_;
    open my $out, '>:encoding(UTF-8)', $path or die "Cannot write $path: $!\n";
    print $out "$_\n" for @$meta;
    print $out "$header\n";
    print $out "$_\n" for @rows;
    close $out;
}
