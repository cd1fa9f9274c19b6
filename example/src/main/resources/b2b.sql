-- The example's jdbc/oracle_b2b database (H2 in Oracle mode, run by the URL in WEB-INF/jetty-env.xml
-- on each connection): the sequence that UnitTestOracleSequenceFactory reads.
CREATE SCHEMA IF NOT EXISTS EDI;
CREATE SEQUENCE IF NOT EXISTS EDI.TPR$TPR_ID START WITH 1000;
