package syvaTo.utilAHT.telaUtilAHT;

import java.awt.TextArea;
import java.io.OutputStream;

/**
 * An OutputStream whose writes are appended to a TextArea. It redirects nothing by itself: a
 * caller that wants System.out on screen wraps it in a PrintStream and calls System.setOut.
 */
public class SystemOutEscreveNoTextArea extends OutputStream {

	private TextArea textArea;
	
	
	public SystemOutEscreveNoTextArea(TextArea textArea) {
		this.textArea = textArea;
	}
	
	
	@Override
	public void write(int b) {
		textArea.append(String.valueOf((char) b));
	}
	
}
