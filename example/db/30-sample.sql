/* Tables and rows the windows of the sample element bundle (example/bundle/element) read.
 *
 * Each window reads one row of its key table (WindowType.key_DB_table), found through the hidden
 * key field whose default value is 1. The key tables carry SEC_GRPS__ID (see 20-security.sql);
 * their rows belong to group 2 (OPERATOR), which is selected at start.
 */

/* window Device: fields deviceId, deviceName, deviceLocation */
CREATE TABLE DEVICE (
    DEVICE_ID        INTEGER NOT NULL PRIMARY KEY,
    NAME             VARCHAR(32),
    LOCATION         VARCHAR(32),
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

/* window System: fields sysId, sysName, sysContact, sessionTimeout, tempLimit
 * (TEMP_LIMIT holds tenths of a degree: 455 is shown as 45.5) */
CREATE TABLE SYSTEM_CONFIG (
    SYS_ID           INTEGER NOT NULL PRIMARY KEY,
    SYS_NAME         VARCHAR(32),
    SYS_CONTACT      VARCHAR(32),
    SESSION_TIMEOUT  INTEGER,
    TEMP_LIMIT       INTEGER,
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

/* window Interfaces: fields ifId, ifDescr, ifType, ifAdminStatus, ifMtu */
CREATE TABLE INTERFACE_CONFIG (
    IF_ID            INTEGER NOT NULL PRIMARY KEY,
    IF_DESCR         VARCHAR(16),
    IF_TYPE          INTEGER,
    ADMIN_STATUS     INTEGER,
    MTU              INTEGER,
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

/* read by the DB-value dependency of ifAdminStatus -> ifStatusText */
CREATE TABLE IF_STATUS_TEXTS (
    STATUS_VALUE     INTEGER NOT NULL PRIMARY KEY,
    STATUS_TEXT      VARCHAR(32)
);

INSERT INTO DEVICE (DEVICE_ID, NAME, LOCATION, SEC_GRPS__ID)
    VALUES (1, 'edge-router-1', 'Rack 4, Lab 2', 2);

INSERT INTO SYSTEM_CONFIG (SYS_ID, SYS_NAME, SYS_CONTACT, SESSION_TIMEOUT, TEMP_LIMIT, SEC_GRPS__ID)
    VALUES (1, 'er1', 'noc@example.org', 120, 455, 2);

INSERT INTO INTERFACE_CONFIG (IF_ID, IF_DESCR, IF_TYPE, ADMIN_STATUS, MTU, SEC_GRPS__ID)
    VALUES (1, 'ETH0', 117, 1, 9000, 2);

INSERT INTO IF_STATUS_TEXTS (STATUS_VALUE, STATUS_TEXT) VALUES (1, 'in service');
INSERT INTO IF_STATUS_TEXTS (STATUS_VALUE, STATUS_TEXT) VALUES (2, 'out of service');
INSERT INTO IF_STATUS_TEXTS (STATUS_VALUE, STATUS_TEXT) VALUES (3, 'under test');

COMMIT;

/* window Device, tab VLANs: the dynamic table DeviceVlans, one row per VLAN of the device
 * (fields vlanId, vlanName, vlanStatus and the hidden vlanSecGroup) */
CREATE TABLE VLAN_CONFIG (
    VLAN_ID          INTEGER NOT NULL PRIMARY KEY,
    VLAN_NAME        VARCHAR(32),
    VLAN_STATUS      INTEGER,
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

/* read by the values groups Locations (field deviceLocation) and Sites (rows of the table
 * DeviceSites) */
CREATE TABLE SITE_LOCATIONS (
    SITE_ID          INTEGER NOT NULL PRIMARY KEY,
    SITE_NAME        VARCHAR(32),
    CITY             VARCHAR(32),
    SEC_GRPS__ID     INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
);

INSERT INTO VLAN_CONFIG (VLAN_ID, VLAN_NAME, VLAN_STATUS, SEC_GRPS__ID) VALUES (1, 'default', 1, 2);
INSERT INTO VLAN_CONFIG (VLAN_ID, VLAN_NAME, VLAN_STATUS, SEC_GRPS__ID) VALUES (10, 'management', 1, 2);
INSERT INTO VLAN_CONFIG (VLAN_ID, VLAN_NAME, VLAN_STATUS, SEC_GRPS__ID) VALUES (20, 'voice', 2, 2);

INSERT INTO SITE_LOCATIONS (SITE_ID, SITE_NAME, CITY, SEC_GRPS__ID) VALUES (1, 'Rack 4, Lab 2', 'Berlin', 2);
INSERT INTO SITE_LOCATIONS (SITE_ID, SITE_NAME, CITY, SEC_GRPS__ID) VALUES (2, 'Core room A', 'Hamburg', 2);
INSERT INTO SITE_LOCATIONS (SITE_ID, SITE_NAME, CITY, SEC_GRPS__ID) VALUES (3, 'Branch office', 'Munich', 2);

COMMIT;
