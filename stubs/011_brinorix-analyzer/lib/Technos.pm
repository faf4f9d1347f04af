# Stand-in for the source analyzer's technology table (the analyzer can't be had here):
# file extensions to technologies, shared by find_technos.pl and Analyse.pl.
package Technos;
use strict;
use warnings;
use Exporter 'import';
our @EXPORT_OK = qw(techno_of available_technos comment_prefix);

my %EXTENSIONS = (
    java => 'Java', kt => 'Kotlin', scala => 'Scala', py => 'Python', js => 'JavaScript',
    ts => 'TypeScript', cs => 'CSharp', c => 'C', h => 'C', cpp => 'CPP', hpp => 'CPP',
    go => 'Go', rb => 'Ruby', php => 'PHP', pl => 'Perl', pm => 'Perl', sql => 'SQL',
    cbl => 'COBOL', cob => 'COBOL', sh => 'Shell',
);
my %COMMENTS = (Python => '#', Ruby => '#', Perl => '#', Shell => '#', SQL => '--', COBOL => '*');

sub techno_of {
    my ($file) = @_;
    return $file =~ /\.(\w+)$/ ? $EXTENSIONS{lc $1} : undef;
}

sub available_technos {
    my %seen;
    return grep { !$seen{$_}++ } sort values %EXTENSIONS;
}

sub comment_prefix {
    my ($techno) = @_;
    return $COMMENTS{$techno} // '//';
}

1;
