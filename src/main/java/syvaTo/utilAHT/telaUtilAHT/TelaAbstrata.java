package syvaTo.utilAHT.telaUtilAHT;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.Properties;
import java.util.TreeSet;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syvaTo.tela.configuracoesTelaAHT.MbTelaCampos;

/**
 * Base of the program's window: the frame shared as tela, the saved-settings panel and the
 * settings file that keeps the screen's fields and the saved entries between runs. The screen's
 * fields are stored under their plain names, and a saved entry's under its prefix, a "|" and the
 * same names.
 */
public abstract class TelaAbstrata extends JFrame {

	private static final long serialVersionUID = 1L;
	// um arquivo Properties na pasta de trabalho, ao lado do arquivo de log
	private static final File ARQUIVO_CONFIGS = new File("configs_SyvaTo.properties");
	private static final String SEPARADOR_CHAVE = "|";
	private static final String CHAVE_DESCRICAO_COMBO = "descricaoCombo";
	private static final String[] NOMES_CAMPOS = {"campo1DaTela", "campo2DaTela", "campo3DaTela", "descricaoParaOSave", CHAVE_DESCRICAO_COMBO};
	protected static TelaAbstrata tela;
	protected MbTelaCampos mbTelaCampos;
	protected static JPanel painelSaveComboBotaoDelete;
	protected static JTextField textFieldDescricaoParaOSave;
	static JButton btnSave;
	static JButton btnDelete;
	static JComboBox comboSave;
	private static Properties propriedades = new Properties();
	// true while the program itself changes the combo, so that only a choice fills the screen
	private static boolean alterandoCombo = false;
	
	
	public TelaAbstrata(String titulo) {
		super(titulo);
	}
	
	
	protected abstract void atualizaCamposDaTelaAPartirDoMbTelaCampos();
	
	protected abstract void atualizaCamposDoMbTelaCamposAPartirDaTela();
	
	protected abstract String getChavePrefixo();
	
	protected abstract String getDescricaoComboSaveItemSelecionadoNaCombo();
	
	protected abstract void carregaConfiguracoesPersonalizadas();
	
	
	/**
	 * The image at path on the class path, or null with a message when it is absent.
	 */
	protected ImageIcon createImageIcon(String path, String descricao) {
		URL url = getClass().getResource(path);
		if(url == null){
			System.err.println("Imagem nao encontrada: "+path);
			return null;
		}
		return new ImageIcon(url, descricao);
	}
	
	
	protected void montaPainelSaveComboBotaoDeleteESaveDescricao(){
		painelSaveComboBotaoDelete = new JPanel(new FlowLayout(FlowLayout.CENTER));
		textFieldDescricaoParaOSave = new JTextField(20);
		btnSave = new JButton("Salvar");
		comboSave = new JComboBox();
		comboSave.setPrototypeDisplayValue(new ItemSalvo("", "http://www.exemplo.example/pagina/"));
		btnDelete = new JButton("Apagar");
		painelSaveComboBotaoDelete.add(new JLabel("Descrição: "));
		painelSaveComboBotaoDelete.add(textFieldDescricaoParaOSave);
		painelSaveComboBotaoDelete.add(btnSave);
		painelSaveComboBotaoDelete.add(comboSave);
		painelSaveComboBotaoDelete.add(btnDelete);
	}
	
	
	/**
	 * Reads the settings file when it exists: the screen's fields into mbTelaCampos and the saved
	 * entries into the combo, with none chosen. Then the fields are shown.
	 */
	protected void carregaConfigs() throws Exception {
		if(ARQUIVO_CONFIGS.exists()){
			propriedades = new Properties();
			FileInputStream in = new FileInputStream(ARQUIVO_CONFIGS);
			propriedades.load(in);
			in.close();
			leDasPropriedades("", mbTelaCampos);
			
			String sufixo = SEPARADOR_CHAVE + CHAVE_DESCRICAO_COMBO;
			alterandoCombo = true;
			comboSave.removeAllItems();
			for (String nome : new TreeSet<String>(propriedades.stringPropertyNames())) {
				if(nome.endsWith(sufixo)){
					comboSave.addItem(new ItemSalvo(nome.substring(0, nome.length() - sufixo.length()), propriedades.getProperty(nome)));
				}
			}
			comboSave.setSelectedIndex(-1);
			alterandoCombo = false;
		}
		carregaConfiguracoesPersonalizadas();
		atualizaCamposDaTelaAPartirDoMbTelaCampos();
	}
	
	
	/**
	 * Takes the screen's fields into mbTelaCampos and writes them, with the saved entries, to the
	 * settings file.
	 */
	public void gravaConfigs() throws Exception {
		atualizaCamposDoMbTelaCamposAPartirDaTela();
		gravaNasPropriedades("", mbTelaCampos);
		FileOutputStream out = new FileOutputStream(ARQUIVO_CONFIGS);
		propriedades.store(out, getTitle());
		out.close();
	}
	
	
	private static void gravaNasPropriedades(String prefixo, MbTelaCampos mb){
		propriedades.setProperty(prefixo+"campo1DaTela", mb.getCampo1DaTela());
		propriedades.setProperty(prefixo+"campo2DaTela", mb.getCampo2DaTela());
		propriedades.setProperty(prefixo+"campo3DaTela", mb.getCampo3DaTela());
		propriedades.setProperty(prefixo+"descricaoParaOSave", mb.getDescricaoParaOSave());
	}
	
	
	private static void leDasPropriedades(String prefixo, MbTelaCampos mb){
		mb.setCampo1DaTela(propriedades.getProperty(prefixo+"campo1DaTela"));
		mb.setCampo2DaTela(propriedades.getProperty(prefixo+"campo2DaTela"));
		mb.setCampo3DaTela(propriedades.getProperty(prefixo+"campo3DaTela"));
		mb.setDescricaoParaOSave(propriedades.getProperty(prefixo+"descricaoParaOSave"));
	}
	
	
	/**
	 * The position is set after the size, so the frame is centred at its new size.
	 */
	protected static void posicionaJFrameNoMeioDaScreenESetaTamanhoDoJFrame(int largura, int altura){
		tela.setSize(largura, altura);
		tela.setLocationRelativeTo(null);
	}
	
	
	protected static void addListenersTelaAbstrata(){
		// Save replaces the entry of the same prefix, so the combo holds no duplicate.
		btnSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					tela.atualizaCamposDoMbTelaCamposAPartirDaTela();
					String chave = tela.getChavePrefixo();
					String descricao = tela.getDescricaoComboSaveItemSelecionadoNaCombo();
					gravaNasPropriedades(chave + SEPARADOR_CHAVE, tela.mbTelaCampos);
					propriedades.setProperty(chave + SEPARADOR_CHAVE + CHAVE_DESCRICAO_COMBO, descricao);
					
					ItemSalvo item = null;
					for (int i = 0; i < comboSave.getItemCount(); i++) {
						if(((ItemSalvo)comboSave.getItemAt(i)).chave.equals(chave)){
							item = (ItemSalvo)comboSave.getItemAt(i);
						}
					}
					alterandoCombo = true;
					if(item == null){
						item = new ItemSalvo(chave, descricao);
						comboSave.addItem(item);
					}else{
						item.descricao = descricao;
					}
					comboSave.setSelectedItem(item);
					alterandoCombo = false;
					comboSave.repaint();
					
					tela.gravaConfigs();
				} catch (Exception exc) {
					exc.printStackTrace();
					JOptionPane.showMessageDialog(tela, exc.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		
		comboSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ItemSalvo item = (ItemSalvo)comboSave.getSelectedItem();
				if(!alterandoCombo && item != null){
					leDasPropriedades(item.chave + SEPARADOR_CHAVE, tela.mbTelaCampos);
					tela.atualizaCamposDaTelaAPartirDoMbTelaCampos();
				}
			}
		});
		
		
		// Delete leaves the screen's fields as they are.
		btnDelete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ItemSalvo item = (ItemSalvo)comboSave.getSelectedItem();
				if(item == null){
					return;
				}
				try {
					for (String nome : NOMES_CAMPOS) {
						propriedades.remove(item.chave + SEPARADOR_CHAVE + nome);
					}
					alterandoCombo = true;
					comboSave.removeItem(item);
					comboSave.setSelectedIndex(-1);
					alterandoCombo = false;
					
					tela.gravaConfigs();
				} catch (Exception exc) {
					exc.printStackTrace();
					JOptionPane.showMessageDialog(tela, exc.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
	
	
	/**
	 * A combo entry: the prefix of its keys and the text shown.
	 */
	private static class ItemSalvo {
		private String chave;
		private String descricao;
		
		ItemSalvo(String chave, String descricao) {
			this.chave = chave;
			this.descricao = descricao;
		}
		
		public String toString() {
			return descricao;
		}
	}
	
}
