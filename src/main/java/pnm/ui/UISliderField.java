/*
 * Couples a Swing JSlider with an optional attached text field so that a numeric range, possibly
 * fractional, can be picked in integer slider steps. The double constructor converts the real
 * range into slider integers by multiplying or dividing by an operand, as chosen by the operator
 * code. stateChanged and getScaledValue convert slider positions back the same way. The setValue
 * overloads clamp incoming values to the slider range and push the clamped bound into the attached
 * field. The min and max labels are computed once, in createSlider.
 */
package pnm.ui;

import java.awt.Component;

import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import pnm.util.Audit;
import pnm.util.Translator;

/**
 * Registers itself as the slider's ChangeListener in both constructors, so every slider move
 * reaches stateChanged.
 */
public class UISliderField extends UIConfigField 
                           implements ChangeListener, UIComponentIfc {
  private static final String FILE = "UISliderField";

  private JSlider m_sliderField;
  private UITextField m_textFieldAttached;

  /**
   * Real-valued bounds, set only by the double constructor; used for the float labels and for the
   * value written to the attached field when setValue(Double) clamps.
   */
  private double m_minDoubleValue = 0.0;
  private double m_maxDoubleValue = 0.0;
  // 0: no scaling, 1: slider value is divided by operand, 2: slider value is multiplied by operand
  private int    m_operator = 0;
  /**
   * Scale factor paired with m_operator; it is ignored when the operator is 0.
   */
  private int    m_operand  = 0;

  /**
   * Integer bounds actually given to the JSlider; the setValue overloads clamp against these.
   */
  private int     m_sliderMinValue;
  private int     m_sliderMaxValue;
  private int     m_initialValue;
  private int     m_increment = 1;
  /**
   * True only when the double constructor gets operator 1 or 2. It decides which setValue overload
   * is accepted and whether the labels show the double bounds.
   */
  private boolean m_isFloat = false;

  /**
   * Holds a translation or, failing that, the bound as text; these are only exposed through the
   * getters and setters, not placed on the slider here.
   */
  private String  m_minLabel;
  private String  m_maxLabel;

  /*
   * double scaling type specific constructor used for a slider that
   * has a text field attached to it
   */
	public UISliderField(final String     sliderName  ,
						           final boolean    enabled     , 
			                 final double     minValue    , 
			                 final double     maxValue    , 
			                 final double     initialValue, 
			                 final UITextField    textField   ,
                       final int        operand     ,
                       final int        operator    ,
                       final double     incrementValue) {
		//
		// base class constructor
		//
		super(sliderName, enabled, false, false);
		//
		// save for late usage
		//
		m_textFieldAttached = textField;
		m_minDoubleValue    = minValue;
		m_maxDoubleValue    = maxValue;
	  m_operator          = operator;
	  m_operand           = operand;
		//
		// need to determine the scaling values to use for the slider
		//
		if (operator == 2) {
       m_sliderMinValue = (int)(minValue * operand);
       m_sliderMaxValue = (int)(maxValue * operand);
       m_increment      = (int)(incrementValue * operand);
       m_initialValue   = (int)(initialValue * operand);
       m_isFloat = true;
		} else if (operator == 1) {
		   m_sliderMinValue = (int)(minValue / operand);
		   m_sliderMaxValue = (int)(maxValue / operand);
		   m_increment      = (int)(incrementValue / operand);
		   m_initialValue   = (int)(initialValue / operand);
		   m_isFloat = true;
		} else {
       m_sliderMinValue = (int)minValue;
       m_sliderMaxValue = (int)maxValue;
       m_increment      = (int)incrementValue;
       m_initialValue   = (int)initialValue;
		}
		//
		// create our slider
		//
		m_sliderField = createSlider(m_sliderMinValue, m_sliderMaxValue, m_increment, m_initialValue, sliderName);
		//
		// set the initial state
		//
		m_sliderField.setEnabled(enabled);
		//
		// add to state change to self 
		//
		m_sliderField.addChangeListener(this);
	}
	
  /*
   * Integer scaling type specific constructor used for a slider that
   * has a text field attached to it
   */
  public UISliderField(final String  sliderName  ,
                       final boolean enabled     ,
                       final int     minValue    , 
                       final int     maxValue    ,
                       final int     initialValue, 
                       final UITextField textField   ,
                       final int     increment   ) {
    //
    // base class constructor
    //
    super(sliderName, enabled, false, false);
    //
    // save for late usage
    //
    m_textFieldAttached = textField;
    // Values go straight to the slider with no scaling; m_operator stays 0 and m_isFloat stays
    // false, so only integer values are accepted later.
    m_sliderMinValue   = minValue;
    m_sliderMaxValue   = maxValue;
    m_increment        = increment;
    m_initialValue     = initialValue;

    m_sliderField = createSlider(m_sliderMinValue, 
	                                   m_sliderMaxValue,
	                                   m_increment     ,
	                                   m_initialValue  ,
	                                   sliderName      );
	  
    m_sliderField.setEnabled(enabled);	  
	  //
	  // add to state change to self 
	  //
	  m_sliderField.addChangeListener(this);
	}
	
	/**
	 * Builds a slider that snaps to minor ticks spaced incrementValue apart, and sets m_minLabel
	 * and m_maxLabel as a side effect.
	 */
	private JSlider createSlider(final int     minValue    , 
	                             final int     maxValue    ,
	                             final int     incrementValue,
	                             final int     initialValue,
	                             final String  sliderName  ) {
	   JSlider slider;
	   Audit.audit(102, FILE, "Create Slider --> " +
	               "Max: " + maxValue + ", Min: " + minValue + 
	               ", increment: " + incrementValue + 
	               ", initialValue: " + initialValue);
	       
     slider = new JSlider(minValue, maxValue, initialValue);
     slider.setMinorTickSpacing(incrementValue);
     slider.setSnapToTicks(true);
     slider.setPaintTrack(true);
     m_minLabel = null;
     m_maxLabel = null;
     // Label keys are the name and the bound joined by an underscore, such as "speed_5". A
     // translation that comes back equal to its key counts as missing.
     if (sliderName != null) {
       m_minLabel = sliderName + "_" + minValue;
       m_maxLabel = sliderName + "_" + maxValue;
       String minTranslation = Translator.defaultTranslate(3, m_minLabel);
       String maxTranslation = Translator.defaultTranslate(3, m_maxLabel);
       if (minTranslation.equals(m_minLabel)) {
         m_minLabel = null;
       } else {
         m_minLabel = minTranslation;
       }
       if (maxTranslation.equals(m_maxLabel)) {
         m_maxLabel = null;
       } else {
         m_maxLabel = maxTranslation;
       }
     }
     // Fallback labels use the real bounds for scaled sliders, so operator 2 with min 0.5 shows
     // "0.5" rather than "5".
     if (m_minLabel == null) {
       m_minLabel = (m_isFloat) ? 
                     Double.toString(m_minDoubleValue): 
                     Integer.toString(minValue);
     }
     if (m_maxLabel == null) {
       m_maxLabel = (m_isFloat) ? 
                     Double.toString(m_maxDoubleValue): 
                     Integer.toString(maxValue);
     }
     return slider;
	}
	
  /*
   * methods to support the <code>UIComponentIfc</code> interface
   */
   
	public Component getComponent() {
		return m_sliderField;
	}
	
  public String getMinLabel() {
    return m_minLabel;
  }
  
  public void setMinLabel(String minLabel) {
    m_minLabel = minLabel;
  }
  
	public String getMaxLabel() {
    return m_maxLabel;
  }
  
  public void setMaxLabel(String maxLabel) {
    m_maxLabel = maxLabel;
  }
  
	/**
	 * Enables or disables only the slider, not the attached field.
	 */
	public void setState(boolean newState) {
		m_sliderField.setEnabled(newState);
	}
	
	/**
	 * Converts the real value to slider units the same way the constructor does, truncating the
	 * result, and then clamps it.
	 */
	public void setValue(Double value) {
		if (m_isFloat) {
	    double localValue = value.doubleValue();
	    
		  if (m_operator == 2) {
		    localValue *= m_operand;
		  } else if (m_operator == 1) {
		    localValue /= m_operand;
		  }
		  
		  int sliderValue = (int)localValue;
		  
		  // Example with operator 2, operand 10 and max 2.5: a value of 3.0 becomes 30, which is
		  // above 25, so the attached field, cast to UIFloatField, is set to 2.5 and the slider to
		  // 25.
		  if (sliderValue > m_sliderMaxValue) {
        if (m_textFieldAttached != null) {
		      ((UIFloatField)m_textFieldAttached).setValue(new Double(m_maxDoubleValue));
		    }
		    sliderValue = m_sliderMaxValue;
		  } else if (sliderValue < m_sliderMinValue) {
        if (m_textFieldAttached != null) {
		      ((UIFloatField)m_textFieldAttached).setValue(new Double(m_minDoubleValue));
		    }
		    sliderValue = m_sliderMinValue;
		  }
			// A change in slider value fires stateChanged, which rewrites the attached field's
			// text in real units.
			m_sliderField.setValue(sliderValue);
		} else {
			Audit.error(FILE, "setValue called with a Double value on a integer slider!");
		}
	}
	
  /**
   * Integer path with no scaling: it clamps to the slider bounds and writes any clamped bound to
   * the attached field, cast to UIIntField.
   */
  public void setValue(Integer value) {
    if (m_isFloat) {
      Audit.error(FILE, "setValue called with integer value on a float slider!");
    } else {
        int sliderValue = value.intValue();
        
        if (sliderValue > m_sliderMaxValue) {
          if (m_textFieldAttached != null) {
            ((UIIntField)m_textFieldAttached).setValue(new Integer(m_sliderMaxValue));
          }
          sliderValue = m_sliderMaxValue;
        } else if (sliderValue < m_sliderMinValue) {
          if (m_textFieldAttached != null) {
            ((UIIntField)m_textFieldAttached).setValue(new Integer(m_sliderMinValue));
          }
          sliderValue = m_sliderMinValue;
        }
        m_sliderField.setValue(sliderValue);
    }
  }
  
  /**
   * Parses the text according to the slider type. A parse failure is logged and leaves the slider
   * unchanged, while null resets to the minimum.
   */
  public void setValue(String value) {
    if (value != null) {
      if (m_isFloat) {
        try {
          setValue(new Double(Double.valueOf(value).doubleValue()));
        } catch (NumberFormatException nfe) {
          Audit.error(FILE, "setValue - string cannot be parsed as a double!");
        }
      } else {
        try {
          setValue(new Integer(Integer.valueOf(value).intValue()));
        } catch (NumberFormatException nfe) {
          Audit.error(FILE, "setValue - string cannot be parsed as an integer!");
        }
      }
    
    // no string specified. Set to min. value
    } else {
      // The minimum is in range and so is not clamped; the attached field is therefore set to it
      // directly after the slider moves.
      if (m_isFloat) {
        Double minValue = new Double(m_minDoubleValue);
        setValue(new Double(m_minDoubleValue));
        if (m_textFieldAttached != null) {
          ((UIFloatField)m_textFieldAttached).setValue(minValue);
        }
      } else {
        Integer minValue = new Integer(m_sliderMinValue);
        setValue(minValue);
        if (m_textFieldAttached != null) {
          ((UIIntField)m_textFieldAttached).setValue(minValue);
        }
      }
    }
  }

  /**
   * Forwards focus loss to the attached field, if there is one.
   */
  public void fieldFocusLost() {
	if (m_textFieldAttached != null) {
	  m_textFieldAttached.fieldFocusLost();
	}
  }
	
	/*
	 * method to implement the <code>ChangeListener</code> interface
	 */
	public void stateChanged(ChangeEvent event) {
		// Writes the slider position back as text. Operator 2 divides, so 12 with operand 10 gives
		// "1.2". Operator 1 multiplies, so 3 with operand 100 gives "300.0".
		if (m_textFieldAttached != null) {
      if (m_operator == 2) {
        double d = (double)m_sliderField.getValue() / (double)m_operand;
			  ((JTextField)m_textFieldAttached.getComponent()).setText(Double.toString(d));
			} else if (m_operator == 1) {
			  ((JTextField)m_textFieldAttached.getComponent()).setText(Double.toString(m_sliderField.getValue() * m_operand));
			} else {
			  ((JTextField)m_textFieldAttached.getComponent()).setText(Integer.toString(m_sliderField.getValue()));
			}
		}
	}
	
	/**
	 * Applies the same conversion as stateChanged but only returns the text, leaving the field
	 * alone; with operator 0, a slider at 7 gives "7".
	 */
	public String getScaledValue() {
	  String returnValue = null;
    if (m_operator == 2) {
      returnValue = Double.toString((double)m_sliderField.getValue() / m_operand);
    } else if (m_operator == 1) {
      returnValue = Double.toString(m_sliderField.getValue() * m_operand);
    } else {
      returnValue = Integer.toString(m_sliderField.getValue());
    }
    return returnValue;
	}

	
}
