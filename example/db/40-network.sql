/* Tables and rows the sample network bundle (example/bundle/network) reads.
 *
 * Each tree node shows the rows of its key table (WindowType.key_DB_table) in a result table,
 * restricted to the security groups that are selected (SEC_GRPS_SELECTED, see 20-security.sql).
 * Groups: 1 ADMIN (may delete, not selected at start), 2 OPERATOR (selected, may not delete),
 * 3 VIEWER (selected, may not delete).
 */

/* node Routers: fields routerId, routerName, routerAddress, routerLocation, routerGroupId
 * (the group alias routerGroup is joined from SEC_GRPS) */
CREATE TABLE ROUTER (
    ROUTER_ID        INTEGER NOT NULL PRIMARY KEY,
    NAME             VARCHAR(32),
    IP_ADDRESS       VARCHAR(32),
    LOCATION         VARCHAR(32),
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

/* node Links: fields linkId, linkName, linkBandwidth (Mbit/s), linkGroupId
 * (the router name linkRouter is joined from ROUTER) */
CREATE TABLE LINK (
    LINK_ID          INTEGER NOT NULL PRIMARY KEY,
    NAME             VARCHAR(32),
    ROUTER_ID        INTEGER REFERENCES ROUTER (ROUTER_ID),
    BANDWIDTH        INTEGER,
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (1, 'core-1', '10.0.0.1', 'Building A', 2);
INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (2, 'core-2', '10.0.0.2', 'Building B', 2);
INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (3, 'edge-1', '10.0.1.1', 'Building A', 3);
INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (4, 'lab-1', '10.0.9.1', 'Lab', 1);
INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (5, 'lab-2', '10.0.9.2', 'Lab', 1);
INSERT INTO ROUTER (ROUTER_ID, NAME, IP_ADDRESS, LOCATION, SEC_GRPS__ID)
    VALUES (6, 'spare-1', '10.0.9.3', 'Lab', 1);

INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, SEC_GRPS__ID)
    VALUES (1, 'core-1-core-2', 1, 10000, 2);
INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, SEC_GRPS__ID)
    VALUES (2, 'core-1-edge-1', 1, 1000, 3);
INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, SEC_GRPS__ID)
    VALUES (3, 'lab-1-lab-2', 4, 100, 1);
INSERT INTO LINK (LINK_ID, NAME, ROUTER_ID, BANDWIDTH, SEC_GRPS__ID)
    VALUES (4, 'lab-2-core-2', 5, 1000, 1);

COMMIT;
