package pnm.ui.progressindicator;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import pnm.ui.ImageFactory;
import pnm.util.PnmLogger;
import pnm.util.Translator;

/**
 * Contents of the ProgressIndicator dialog: the operation name, an icon and text for the
 * operation status, the current step ("2 / 5") with its description, the sub-step progress and
 * an OK button. The OK button is enabled once the operation is done or has failed.
 */
public class ProgressIndicatorPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	private static final PnmLogger LOG = PnmLogger.getPnmLogger(ProgressIndicatorPanel.class);

	/**
	 * A single space gives the label the height of one text line, so the layout does not jump when
	 * the name is set later.
	 */
	private JLabel m_lblOperationName = new JLabel(" ");

	private JLabel m_lblIcon = new JLabel();

	/**
	 * The row and column counts set the text area's preferred size, so the dialog leaves room for
	 * about three wrapped lines of status before any text is set.
	 */
	private JTextArea m_txtOperationStatus = new JTextArea(3, 30);

	/**
	 * The blank keeps this grid row at text height before the first step description arrives.
	 */
	private JLabel m_lblStepDesc = new JLabel(" ");

	private JProgressBar m_barStep = new JProgressBar();

	private JProgressBar m_barSubStep = new JProgressBar();

	private int m_nStep = 0;

	private int m_nMaxStep = 0;

	private int m_nSubStep = 0;

	private int m_nMaxSubStep = 0;

	/**
	 * Translated once, when the panel is built.
	 */
	private JButton m_butOk = new JButton(Translator.defaultTranslate(0, "ok"));

	public ProgressIndicatorPanel() {
		LOG.enter("ProgressIndicatorPanel");
		setLayout(new BorderLayout(5, 5));
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		// deriveFont keeps the look-and-feel's family and size and only adds bold.
		m_lblOperationName.setFont(m_lblOperationName.getFont().deriveFont(Font.BOLD));

		// The status can hold several messages, one paragraph each.
		m_txtOperationStatus.setEditable(false);
		m_txtOperationStatus.setLineWrap(true);
		m_txtOperationStatus.setWrapStyleWord(true);
		// The panel's background makes the read-only text area look like a label, not an input
		// field.
		m_txtOperationStatus.setBackground(getBackground());

		JPanel statusPanel = new JPanel(new BorderLayout(5, 5));
		statusPanel.add(m_lblIcon, BorderLayout.WEST);
		statusPanel.add(m_txtOperationStatus, BorderLayout.CENTER);

		// The step bar shows "step / steps"; the sub-step bar the progress within the step.
		m_barStep.setStringPainted(true);
		JPanel stepPanel = new JPanel(new GridLayout(3, 1, 5, 5));
		stepPanel.add(m_barStep);
		stepPanel.add(m_lblStepDesc);
		stepPanel.add(m_barSubStep);

		JPanel centerPanel = new JPanel(new BorderLayout(5, 5));
		centerPanel.add(statusPanel, BorderLayout.NORTH);
		centerPanel.add(stepPanel, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		// OK stays disabled until a caller enables it with setOkEnabled, so the dialog cannot be
		// confirmed while the operation runs.
		m_butOk.setEnabled(false);
		buttonPanel.add(m_butOk);

		add(m_lblOperationName, BorderLayout.NORTH);
		add(centerPanel, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		LOG.exit("ProgressIndicatorPanel");
	}

	/**
	 * The listener is told when OK is pressed.
	 */
	public void addActionListener(ActionListener listener) {
		LOG.enter("addActionListener", new Object[]{listener});
		m_butOk.addActionListener(listener);
		LOG.exit("addActionListener");
	}

	public void setOperationName(String operationName) {
		LOG.enter("setOperationName", new Object[]{operationName});
		m_lblOperationName.setText(operationName);
		LOG.exit("setOperationName");
	}

	public void setOperationStatus(String operationStatus) {
		LOG.enter("setOperationStatus", new Object[]{operationStatus});
		// Replaces the whole text. To add a paragraph, a caller reads getOperationStatus, appends
		// to it and sets the result.
		m_txtOperationStatus.setText(operationStatus);
		LOG.exit("setOperationStatus");
	}

	public String getOperationStatus() {
		LOG.enter("getOperationStatus");
		String ret = m_txtOperationStatus.getText();
		LOG.exit("getOperationStatus", ret);
		return ret;
	}

	public void setOkEnabled(boolean enabled) {
		LOG.enter("setOkEnabled", new Object[]{Boolean.valueOf(enabled)});
		m_butOk.setEnabled(enabled);
		LOG.exit("setOkEnabled");
	}

	public boolean isOkEnabled() {
		LOG.enter("isOkEnabled");
		boolean ret = m_butOk.isEnabled();
		LOG.exit("isOkEnabled", Boolean.valueOf(ret));
		return ret;
	}

	/**
	 * Operation running: the busy image (hourglass.gif).
	 */
	public void setIconProgress() {
		LOG.enter("setIconProgress");
		m_lblIcon.setIcon(ImageFactory.getImage("hourglass.gif"));
		LOG.exit("setIconProgress");
	}

	/**
	 * Operation failed: the look-and-feel's error icon.
	 */
	public void setIconFailed() {
		LOG.enter("setIconFailed");
		// UIManager.getIcon returns null when the look-and-feel has no such icon, and the label
		// then shows no icon.
		m_lblIcon.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
		LOG.exit("setIconFailed");
	}

	/**
	 * Operation done: the look-and-feel's information icon.
	 */
	public void setIconDone() {
		LOG.enter("setIconDone");
		m_lblIcon.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
		LOG.exit("setIconDone");
	}

	/**
	 * @param step the current step, counted from 1
	 */
	public void setStep(int step) {
		LOG.enter("setStep", new Object[]{Integer.toString(step)});
		m_nStep = step;
		showStep();
		LOG.exit("setStep");
	}

	public void setMaxStep(int maxStep) {
		LOG.enter("setMaxStep", new Object[]{Integer.toString(maxStep)});
		m_nMaxStep = maxStep;
		showStep();
		LOG.exit("setMaxStep");
	}

	public void setSubStep(int subStep) {
		LOG.enter("setSubStep", new Object[]{Integer.toString(subStep)});
		m_nSubStep = subStep;
		showSubStep();
		LOG.exit("setSubStep");
	}

	public void setMaxSubStep(int maxSubStep) {
		LOG.enter("setMaxSubStep", new Object[]{Integer.toString(maxSubStep)});
		m_nMaxSubStep = maxSubStep;
		showSubStep();
		LOG.exit("setMaxSubStep");
	}

	/**
	 * Values and maxima are kept apart from the bars, because a bar clamps its value to the
	 * maximum it has at the time and the maximum is often set after the value.
	 */
	private void showStep() {
		// The maximum is set first. Set after the value, step 3 would be clamped to an old maximum
		// of 0 and shown as 0.
		m_barStep.setMaximum(m_nMaxStep);
		m_barStep.setValue(m_nStep);
		// The text uses the stored counts, not the bar's clamped value, so step 6 of 5 reads "6 /
		// 5" while the bar stays full.
		m_barStep.setString(m_nStep + " / " + m_nMaxStep);
	}

	private void showSubStep() {
		// The sub-step bar paints no string; only its fill shows progress.
		m_barSubStep.setMaximum(m_nMaxSubStep);
		m_barSubStep.setValue(m_nSubStep);
	}

	public void setStepDesc(String stepDesc) {
		LOG.enter("setStepDesc", new Object[]{stepDesc});
		m_lblStepDesc.setText(stepDesc);
		LOG.exit("setStepDesc");
	}
}
