package pnm.ui;

/**
 * A configuration field (UIConfigField implements it).
 */
public interface UIConfigFieldIfc {
}
