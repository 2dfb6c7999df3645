package pnm.util;

/**
 * Constants of the audit facility, implemented by Audit. The audit levels themselves are the
 * numbers that Audit.getMappedLevel maps to log4j levels; no caller names them, so the interface
 * declares no member.
 */
public interface AuditConstants
{
}
