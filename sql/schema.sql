-- Tables of the teddythebot database: the games logged by log.SQLDBLogger (read by log.Statistics)
-- and the results of experiments.ExperimentTACDistribution (log.SqlDB). Re-runnable.

CREATE TABLE IF NOT EXISTS games (
	game_id integer NOT NULL,
	reserve_price_type text
);

CREATE TABLE IF NOT EXISTS days (
	day_id integer NOT NULL,
	game_id integer NOT NULL,
	agent_id text,
	profit double precision,
	ucslevel double precision,
	ucscost double precision,
	qualityscore double precision
);

CREATE TABLE IF NOT EXISTS campaigns (
	agent text,
	isagentowner boolean,
	campaign_id integer NOT NULL,
	day_id integer NOT NULL,
	game_id integer NOT NULL,
	daystart integer,
	dayend integer,
	marketsegment text,
	reach integer,
	budget double precision
);

CREATE TABLE IF NOT EXISTS tacexperiments (
	m integer NOT NULL,
	p double precision NOT NULL,
	greedywelfare double precision,
	greedyrevenue double precision,
	greedyef double precision,
	greedywe double precision,
	greedytime double precision,
	optimalwelfare double precision,
	optimalrevenue double precision,
	optimalef double precision,
	optimalwe double precision,
	optimaltime double precision,
	PRIMARY KEY (m, p)
);
