-- The stand-in database, loaded into H2 by standin.Db: one statement a line, and below it the rows of its ? values.
CREATE TABLE bd_currency (id BIGINT PRIMARY KEY, number VARCHAR(10), name VARCHAR(20))
INSERT INTO bd_currency (id, number, name) VALUES (?, ?, ?)
| 1 | CNY | 人民币
| 2 | USD | 美元

CREATE TABLE bd_exrate (id BIGINT PRIMARY KEY, fromcurrency BIGINT, tocurrency BIGINT, rate DECIMAL(20, 6))
INSERT INTO bd_exrate (id, fromcurrency, tocurrency, rate) VALUES (?, ?, ?, ?)
| 1 | 1 | 2 | 0.14

CREATE TABLE fbd_companysysviewsch (id BIGINT PRIMARY KEY, number VARCHAR(20), name VARCHAR(50), currency BIGINT)
INSERT INTO fbd_companysysviewsch (id, number, name, currency) VALUES (?, ?, ?, ?)
| 8 | fund | 资金组织视图 | 1

CREATE TABLE bos_org (id BIGINT PRIMARY KEY, number VARCHAR(20), name VARCHAR(50))
INSERT INTO bos_org (id, number, name) VALUES (?, ?, ?)
| 100000 | group | 集团
| 100001 | east | 华东公司
| 100002 | west | 西部公司
| 100003 | shanghai | 上海分公司

CREATE TABLE bos_org_structure (id BIGINT PRIMARY KEY, orgview BIGINT, org BIGINT, parent BIGINT)
INSERT INTO bos_org_structure (id, orgview, org, parent) VALUES (?, ?, ?, ?)
| 1 | 8 | 100001 | 100000
| 2 | 8 | 100002 | 100000
| 3 | 8 | 100003 | 100001

CREATE TABLE fcs_snapschedule (id BIGINT PRIMARY KEY, number VARCHAR(50), queryplugin VARCHAR(200))
INSERT INTO fcs_snapschedule (id, number, queryplugin) VALUES (?, ?, ?)
| 1 | tda_cashamountqingrpt | standin.CashAmountQingPlugin

CREATE TABLE tda_cashamount (id BIGINT PRIMARY KEY, orgview BIGINT, org BIGINT, querydate DATE, accounttype VARCHAR(20), amount DECIMAL(20, 2))
INSERT INTO tda_cashamount (id, orgview, org, querydate, accounttype, amount) VALUES (?, ?, ?, ?, ?, ?)
| 1 | 8 | 100000 | 2023-06-13 | 基本户 | 1000000.00
| 2 | 8 | 100000 | 2023-06-13 | 一般户 | 250000.00
| 3 | 8 | 100000 | 2023-06-13 | 专用户 | 40000.00
| 4 | 8 | 100000 | 2023-06-14 | 基本户 | 990000.00
