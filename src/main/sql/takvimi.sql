-- Placeholder times computed by this SQL from an approximate solar model; not an official prayer calendar.
BEGIN;

CREATE TABLE countries(id INTEGER PRIMARY KEY, name TEXT);
INSERT INTO countries VALUES (1,'Kosovë'),(2,'Shqipëri'),(3,'Maqedonia e Veriut'),(4,'Mali i Zi');

CREATE TABLE cities(id INTEGER PRIMARY KEY, countryId INTEGER, name TEXT, latitude REAL, longitude REAL);
INSERT INTO cities VALUES
 (1,1,'Prishtinë',42.6629,21.1655),(2,2,'Tiranë',41.3275,19.8187),
 (3,3,'Shkup',41.9981,21.4254),(4,4,'Podgoricë',42.4304,19.2594),
 (5,1,'Prizren',42.2139,20.7397),(6,1,'Pejë',42.6593,20.2883),
 (7,1,'Gjakovë',42.3803,20.4308),(8,1,'Mitrovicë',42.8914,20.8660),
 (9,1,'Gjilan',42.4635,21.4694),
 (10,2,'Shkodër',42.0693,19.5033),(11,2,'Durrës',41.3246,19.4565),
 (12,2,'Vlorë',40.4660,19.4914),(13,2,'Korçë',40.6186,20.7808),
 (14,2,'Elbasan',41.1125,20.0822),
 (15,3,'Tetovë',42.0069,20.9715),(16,3,'Gostivar',41.7961,20.9082),
 (17,3,'Kumanovë',42.1322,21.7144),(18,3,'Strugë',41.1775,20.6783),
 (19,3,'Ohër',41.1231,20.8016),
 (20,4,'Ulqin',41.9294,19.2242),(21,4,'Tivar',42.0931,19.1003),
 (22,4,'Plavë',42.5969,19.9456),(23,4,'Rozhajë',42.8331,20.1661);

-- Minutes relative to the capital: 4 min per degree of longitude, west of the capital is later.
CREATE TABLE cities_time_differences(cityId INTEGER, difference INTEGER);
INSERT INTO cities_time_differences
 SELECT c.id, CAST(round(4 * (k.longitude - c.longitude)) AS INTEGER)
 FROM cities c JOIN cities k ON k.id = c.countryId WHERE c.id <> c.countryId ORDER BY c.id;

CREATE TABLE kosova(id INTEGER PRIMARY KEY, data TEXT, hixhri TEXT, imsaku TEXT, sabahu TEXT, lindja_diellit TEXT, dreka TEXT, ikindia TEXT, akshami TEXT, jacia TEXT);
CREATE TABLE shqiperia(id INTEGER PRIMARY KEY, data TEXT, hixhri TEXT, imsaku TEXT, sabahu TEXT, lindja_diellit TEXT, dreka TEXT, ikindia TEXT, akshami TEXT, jacia TEXT);
CREATE TABLE maqedonia(id INTEGER PRIMARY KEY, data TEXT, hixhri TEXT, imsaku TEXT, sabahu TEXT, lindja_diellit TEXT, dreka TEXT, ikindia TEXT, akshami TEXT, jacia TEXT);
CREATE TABLE mali_i_zi(id INTEGER PRIMARY KEY, data TEXT, hixhri TEXT, imsaku TEXT, sabahu TEXT, lindja_diellit TEXT, dreka TEXT, ikindia TEXT, akshami TEXT, jacia TEXT);

-- Hijri month starts (approximate) covering 2024: start date, month number, year.
CREATE TEMP TABLE hm(start TEXT, m INTEGER, y INTEGER);
INSERT INTO hm VALUES ('2023-12-14',6,1445),('2024-01-13',7,1445),('2024-02-11',8,1445),
 ('2024-03-11',9,1445),('2024-04-10',10,1445),('2024-05-09',11,1445),('2024-06-07',12,1445),
 ('2024-07-07',1,1446),('2024-08-05',2,1446),('2024-09-04',3,1446),('2024-10-04',4,1446),
 ('2024-11-03',5,1446),('2024-12-03',6,1446);

-- One row per day of 2024 and capital, times in minutes after local midnight.
CREATE TEMP TABLE t AS
WITH RECURSIVE
 d(n) AS (SELECT 0 UNION ALL SELECT n + 1 FROM d WHERE n < 365),
 g AS (SELECT n, date('2024-01-01', n || ' days') AS dt, 2 * pi() * n / 366 AS x FROM d),
 s AS (SELECT g.n, g.dt, c.id AS c, radians(c.latitude) AS f,
   0.006918 - 0.399912*cos(x) + 0.070257*sin(x) - 0.006758*cos(2*x) + 0.000907*sin(2*x)
    - 0.002697*cos(3*x) + 0.00148*sin(3*x) AS dl,
   780 - 4*c.longitude + 60*(g.dt BETWEEN '2024-03-31' AND '2024-10-26')
    - 229.18*(0.000075 + 0.001868*cos(x) - 0.032077*sin(x) - 0.014615*cos(2*x) - 0.040849*sin(2*x)) AS noon
  FROM g JOIN cities c ON c.id <= 4),
 h AS (SELECT n, dt, c, noon, f, dl, sin(f)*sin(dl) AS p, cos(f)*cos(dl) AS q FROM s),
 e AS (SELECT n, dt, c, noon,
   4*degrees(acos((sin(radians(-18)) - p) / q)) AS fj,
   4*degrees(acos((sin(radians(-0.833)) - p) / q)) AS sr,
   4*degrees(acos((sin(atan(1 / (1 + tan(abs(f - dl))))) - p) / q)) AS ar,
   4*degrees(acos((sin(radians(-17)) - p) / q)) AS ish
  FROM h)
SELECT n, dt, c, CAST(round(noon - fj) AS INTEGER) AS im, CAST(round(noon - sr) - 40 AS INTEGER) AS sb,
 CAST(round(noon - sr) AS INTEGER) AS li, CAST(round(noon) + 5 AS INTEGER) AS dr,
 CAST(round(noon + ar) AS INTEGER) AS ik, CAST(round(noon + sr) AS INTEGER) AS ak,
 CAST(round(noon + ish) AS INTEGER) AS ja
FROM e;

CREATE TEMP VIEW v AS
SELECT t.c, t.n + 1 AS id, strftime('%d-%m-%Y', t.dt) AS data,
 (SELECT CAST(julianday(t.dt) - julianday(hm.start) + 1 AS INTEGER) || ' ' ||
   CASE hm.m WHEN 1 THEN 'Muharrem' WHEN 2 THEN 'Safer' WHEN 3 THEN 'Rebiul-Evvel'
    WHEN 4 THEN 'Rebiul-Ahir' WHEN 5 THEN 'Xhumadel-Ula' WHEN 6 THEN 'Xhumadel-Akhire'
    WHEN 7 THEN 'Rexheb' WHEN 8 THEN 'Shaban' WHEN 9 THEN 'Ramazan' WHEN 10 THEN 'Sheval'
    WHEN 11 THEN 'Dhul-Kade' ELSE 'Dhul-Hixhe' END || ' ' || hm.y
  FROM hm WHERE hm.start <= t.dt ORDER BY hm.start DESC LIMIT 1) AS hixhri,
 strftime('%H:%M', '00:00', t.im || ' minutes') AS imsaku,
 strftime('%H:%M', '00:00', t.sb || ' minutes') AS sabahu,
 strftime('%H:%M', '00:00', t.li || ' minutes') AS lindja_diellit,
 strftime('%H:%M', '00:00', t.dr || ' minutes') AS dreka,
 strftime('%H:%M', '00:00', t.ik || ' minutes') AS ikindia,
 strftime('%H:%M', '00:00', t.ak || ' minutes') AS akshami,
 strftime('%H:%M', '00:00', t.ja || ' minutes') AS jacia
FROM t;

INSERT INTO kosova SELECT id, data, hixhri, imsaku, sabahu, lindja_diellit, dreka, ikindia, akshami, jacia FROM v WHERE c = 1 ORDER BY id;
INSERT INTO shqiperia SELECT id, data, hixhri, imsaku, sabahu, lindja_diellit, dreka, ikindia, akshami, jacia FROM v WHERE c = 2 ORDER BY id;
INSERT INTO maqedonia SELECT id, data, hixhri, imsaku, sabahu, lindja_diellit, dreka, ikindia, akshami, jacia FROM v WHERE c = 3 ORDER BY id;
INSERT INTO mali_i_zi SELECT id, data, hixhri, imsaku, sabahu, lindja_diellit, dreka, ikindia, akshami, jacia FROM v WHERE c = 4 ORDER BY id;

CREATE TABLE shenimet(id INTEGER PRIMARY KEY, data TEXT, shenime TEXT);
INSERT INTO shenimet VALUES
 (1,'11-03-2024','Fillon muaji i bekuar i Ramazanit.'),
 (2,'05-04-2024','Sonte është Nata e Kadrit (Lejletul-Kadr).'),
 (3,'10-04-2024','Sot është dita e parë e Ramazan Bajramit.'),
 (4,'16-06-2024','Sot është dita e parë e Kurban Bajramit.'),
 (5,'07-07-2024','Fillon viti i ri hixhri 1446.');

DROP VIEW v; DROP TABLE t; DROP TABLE hm;
COMMIT;
