/* Security groups (pnm.core.security.Security).
 *
 * SEC_GRPS holds the groups with their permission flags (1 granted, 0 not)
 * and, in IS_SELECTED, the saved selection: the groups each start begins
 * with. SEC_GRPS_SELECTED holds the current selection, one row per selected
 * group with a copy of its flags; every search joins it through the
 * SEC_GRPS__ID column of its key table. Security refills it from
 * IS_SELECTED when it first loads the groups and whenever the selection
 * changes.
 *
 * Every key table whose rows belong to a security group has a column
 *   SEC_GRPS__ID INTEGER REFERENCES SEC_GRPS (SEC_GRPS__ID)
 * (the sample tables are in 30-sample.sql).
 */

CREATE TABLE SEC_GRPS (
    SEC_GRPS__ID      INTEGER NOT NULL PRIMARY KEY,
    SEC_GRPS__ALIAS   VARCHAR(32) NOT NULL UNIQUE,
    UPDATE_FLAG       SMALLINT DEFAULT 0 NOT NULL,
    INSERT_FLAG       SMALLINT DEFAULT 0 NOT NULL,
    DELETE_FLAG       SMALLINT DEFAULT 0 NOT NULL,
    DIAGNOSTICS_FLAG  SMALLINT DEFAULT 0 NOT NULL,
    ATTACH_FLAG       SMALLINT DEFAULT 0 NOT NULL,
    REGROUP_FLAG      SMALLINT DEFAULT 0 NOT NULL,
    IS_SELECTED       SMALLINT DEFAULT 0 NOT NULL
);

/* Column names differ from those of SEC_GRPS and of the key tables, so
 * SQL that gets this table added to its FROM list stays unambiguous. */
CREATE TABLE SEC_GRPS_SELECTED (
    SEL_GRP_ID        INTEGER NOT NULL PRIMARY KEY
                      REFERENCES SEC_GRPS (SEC_GRPS__ID) ON DELETE CASCADE,
    SEL_UPDATE        SMALLINT NOT NULL,
    SEL_INSERT        SMALLINT NOT NULL,
    SEL_DELETE        SMALLINT NOT NULL,
    SEL_DIAGNOSTICS   SMALLINT NOT NULL,
    SEL_ATTACH        SMALLINT NOT NULL,
    SEL_REGROUP       SMALLINT NOT NULL
);

/* Sample groups: ADMIN may do everything, OPERATOR may update and run
 * diagnostics, VIEWER may only look. OPERATOR and VIEWER are selected. */
INSERT INTO SEC_GRPS (SEC_GRPS__ID, SEC_GRPS__ALIAS, UPDATE_FLAG, INSERT_FLAG,
    DELETE_FLAG, DIAGNOSTICS_FLAG, ATTACH_FLAG, REGROUP_FLAG, IS_SELECTED)
    VALUES (1, 'ADMIN', 1, 1, 1, 1, 1, 1, 0);
INSERT INTO SEC_GRPS (SEC_GRPS__ID, SEC_GRPS__ALIAS, UPDATE_FLAG, INSERT_FLAG,
    DELETE_FLAG, DIAGNOSTICS_FLAG, ATTACH_FLAG, REGROUP_FLAG, IS_SELECTED)
    VALUES (2, 'OPERATOR', 1, 0, 0, 1, 0, 0, 1);
INSERT INTO SEC_GRPS (SEC_GRPS__ID, SEC_GRPS__ALIAS, UPDATE_FLAG, INSERT_FLAG,
    DELETE_FLAG, DIAGNOSTICS_FLAG, ATTACH_FLAG, REGROUP_FLAG, IS_SELECTED)
    VALUES (3, 'VIEWER', 0, 0, 0, 0, 0, 0, 1);

INSERT INTO SEC_GRPS_SELECTED (SEL_GRP_ID, SEL_UPDATE, SEL_INSERT, SEL_DELETE,
    SEL_DIAGNOSTICS, SEL_ATTACH, SEL_REGROUP)
    SELECT SEC_GRPS__ID, UPDATE_FLAG, INSERT_FLAG, DELETE_FLAG,
        DIAGNOSTICS_FLAG, ATTACH_FLAG, REGROUP_FLAG
    FROM SEC_GRPS WHERE IS_SELECTED = 1;

COMMIT;
