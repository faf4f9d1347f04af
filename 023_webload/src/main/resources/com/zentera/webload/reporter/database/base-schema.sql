-- Base tables of the results database, as the importer (wlImport) creates them; the server's
-- migrations (SQLQueries.MIGRATION_STATEMENTS) then add DatabaseInfo, the licence/usage tables
-- and the later columns.
CREATE TABLE IF NOT EXISTS SessionData (
    SessionID serial PRIMARY KEY,
    Name text,
    path text,
    StartTime timestamp,
    TerminateTime timestamp,
    reportresolution integer DEFAULT 1,
    ReturnCode text,
    FailedReason text,
    aitestdescription text,
    description text,
    goals text,
    aicustom1 text
);
CREATE TABLE IF NOT EXISTS sessionstatdef (
    id serial PRIMARY KEY,
    sessionid integer NOT NULL REFERENCES SessionData (SessionID) ON DELETE CASCADE,
    generatorname text,
    measurementid integer DEFAULT -1,
    measurementname text,
    measurementtype text
);
CREATE TABLE IF NOT EXISTS sessionstatdata (
    id integer NOT NULL REFERENCES sessionstatdef (id) ON DELETE CASCADE,
    time double precision NOT NULL,
    loadsize double precision,
    sessionmin double precision,
    sessionmax double precision,
    sessioncount double precision,
    sessionsum double precision,
    sessionaverage double precision,
    sessionstddev double precision,
    lastmin double precision,
    lastmax double precision,
    lastcount double precision,
    lastsum double precision,
    lastaverage double precision,
    laststddev double precision
);
CREATE INDEX IF NOT EXISTS sessionstatdata_id_time_idx ON sessionstatdata (id, time);
CREATE TABLE IF NOT EXISTS logdata (
    sessionid integer NOT NULL REFERENCES SessionData (SessionID) ON DELETE CASCADE,
    time double precision,
    severity integer,
    agendaname text,
    generatorname text,
    message text,
    eventid integer
);
