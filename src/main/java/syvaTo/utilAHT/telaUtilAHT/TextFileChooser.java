package syvaTo.utilAHT.telaUtilAHT;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A text field with a button beside it. The button opens the given chooser over the given
 * component and, when a file is approved, puts its absolute path in the field.
 */
public class TextFileChooser extends JPanel {

	private static final long serialVersionUID = 1L;
	private JTextField textField;
	private JButton btnProcurar = new JButton("...");
	
	
	public TextFileChooser(final JFileChooser jFileChooser, final Component pai, int colunas) {
		super(new FlowLayout(FlowLayout.CENTER));
		textField = new JTextField(colunas);
		add(textField);
		add(btnProcurar);
		
		btnProcurar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(jFileChooser.showOpenDialog(pai) == JFileChooser.APPROVE_OPTION){
					textField.setText(jFileChooser.getSelectedFile().getAbsolutePath());
				}
			}
		});
	}
	
	
	public String getText() {
		return textField.getText();
	}
	
	
	public void setText(String texto) {
		textField.setText(texto);
	}
	
}
