# Sample load session for the stand-in importer (see SessionFile).
session|demo|2026-01-05 10:00:00|2026-01-05 10:01:00|Test passed||checkout test
