/*
 * Builds a Swing window that reads a web page given by address, finds links ending in chosen file
 * extensions and downloads each into a chosen folder. main builds the frame and only then calls
 * addListeners, because the listeners use the static components the constructor assigns. The OK
 * button saves the form through the inherited config methods, swaps the form for a loading image
 * and runs leUrl on a new thread. leUrl scans the page line by line, writes progress into the
 * shared text area and checks each target path with verificaArquivoDentroDaPasta. At the end the
 * text area is appended to a log file and the form is put back.
 */
package syvaTo.tela.mainAHT;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import syvaTo.tela.configuracoesTelaAHT.MbTelaCampos;
import syvaTo.utilAHT.datasUtilAHT.DiferencaEntreDatasAHT;
import syvaTo.utilAHT.telaUtilAHT.SystemOutEscreveNoTextArea;
import syvaTo.utilAHT.telaUtilAHT.TelaAbstrata;
import syvaTo.utilAHT.telaUtilAHT.TextFileChooser;

/**
 * Every component is static, so the class holds one window's state; tela, used from static code,
 * is the instance main creates.
 */
public class TelaPrincipal extends TelaAbstrata{

	public final boolean REDIRECIONA_SYSTEM_OUT_NO_TEXT_AREA_DA_TELA = false;
	
	public static final String TITULO_TELA = "Salva Imagens Da Pagina AHT  - V1.0 - 10-01-2014";
	private static final int ALTURA_DA_TELA = 600;
	private static final int LARGURA_DA_TELA = 860;
	/**
	 * Base width in columns; both text fields get 50 - 9 = 41 columns.
	 */
	private static final int TAMANHO_TEXT = 50;
	private static final long serialVersionUID = 1L;
	private static JButton btnOk;
	private static JButton btnHelp;
	private static JButton btnAbreLog;
	protected static JTextField textFieldCampo1;
	protected static JTextField textFieldCampo2;
	private static JPanel painelGrandeTelaInteira;
	public static JLabel imageLabelLoading;
	private static JPanel painel1;
	private static JPanel painel2;
	private static JPanel painelLoading;
	private static Label labelBranco;
	private static JLabel lblCampo1;
	private static JLabel lblCampo2;
	private static JLabel lblCampo3;
	/**
	 * Shared output area: the worker thread clears it, leUrl appends progress to it, and its whole
	 * text is appended to fileLog at the end of a run.
	 */
	static TextArea textArea = new TextArea();
	private static SystemOutEscreveNoTextArea  systemOutEscreveNoTextArea = new SystemOutEscreveNoTextArea(textArea);
	/**
	 * Shared with textFileChooser3; the constructor limits it to directories.
	 */
	private static JFileChooser jFileChooserOrigem = new JFileChooser();
	/**
	 * Its text is the destination folder that leUrl reads for every download.
	 */
	protected static TextFileChooser textFileChooser3 = new TextFileChooser(jFileChooserOrigem, null, 36);
	private static JButton botaoAndreTanaka = new JButton("www.autor-exemplo.example");
	private static JCheckBox cbAllNone = new JCheckBox("All/None");
	/**
	 * Each ticked extension box adds its extension to the search list built when OK is pressed;
	 * all start ticked.
	 */
	static JCheckBox cbJpg = new JCheckBox("jpg");
	static JCheckBox cbGif = new JCheckBox("gif");
	static JCheckBox cbBmp = new JCheckBox("bmp");
	static JCheckBox cbPng = new JCheckBox("png");
	static JCheckBox cbJpeg = new JCheckBox("jpeg");
	static JCheckBox cbJpe = new JCheckBox("jpe");
	static JCheckBox cbIco = new JCheckBox("ico");
	private static JLabel lblOutrasExt = new JLabel("Outras extensões (Ex1: pdf  Ex2: pdf,doc,xls)");
	/**
	 * Extra extensions separated by commas; items are added exactly as typed, not trimmed, so
	 * "pdf, doc" adds "pdf" and " doc".
	 */
	static JTextField textFieldOutrasExt = new JTextField(12);
	/**
	 * A relative path, so the log sits in the process working directory; each run appends to it.
	 */
	static File fileLog = new File("log_ExecucaoDoPrograma_SyvaTo.txt");
	
	
	/**
	 * Assigns all static components and lays them out; addListeners dereferences the buttons set
	 * here, so it must run after this constructor.
	 */
	public TelaPrincipal() {   
		super(TITULO_TELA);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		mbTelaCampos = new MbTelaCampos();
		
		ImageIcon iconHelp = createImageIcon("/img/help_alfa.png","Help");
		btnHelp = new JButton();
		btnHelp.setIcon(iconHelp);
				
		
		// Only folders can be chosen, since the chosen path becomes the download folder.
		jFileChooserOrigem.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		
		
		JPanel painelCampo1 = new JPanel(new FlowLayout(FlowLayout.CENTER));		
		lblCampo1 = new JLabel("Pagina a ser Lida: ");
		painelCampo1.add(lblCampo1);
		textFieldCampo1 = new JTextField(TAMANHO_TEXT-9);
		painelCampo1.add(textFieldCampo1);
		
		
		JPanel painelCampo2 = new JPanel(new FlowLayout(FlowLayout.CENTER));		
		lblCampo2 = new JLabel("Campo2");
		painelCampo2.add(lblCampo2);
		textFieldCampo2 = new JTextField(TAMANHO_TEXT-9);
		painelCampo2.add(textFieldCampo2);
		
		
		JPanel painelCampo3 = new JPanel(new FlowLayout(FlowLayout.CENTER));		
		lblCampo3 = new JLabel("Salvar na Pasta: ");
		painelCampo3.add(lblCampo3);
		painelCampo3.add(textFileChooser3);
		
		
		
		
		JPanel painelExtensoes = new JPanel(new FlowLayout(FlowLayout.CENTER));
		// All boxes start ticked, matching the initial All/None state.
		cbAllNone.setSelected(true);
		cbBmp.setSelected(true);
		cbGif.setSelected(true);
		cbIco.setSelected(true);
		cbJpeg.setSelected(true);
		cbJpg.setSelected(true);
		cbPng.setSelected(true);
		cbJpe.setSelected(true);
		painelExtensoes.add(cbAllNone);
		painelExtensoes.add(cbBmp);
		painelExtensoes.add(cbGif);
		painelExtensoes.add(cbIco);
		painelExtensoes.add(cbJpeg);
		painelExtensoes.add(cbJpe);
		painelExtensoes.add(cbJpg);
		painelExtensoes.add(cbPng);
		painelExtensoes.add(lblOutrasExt);
		painelExtensoes.add(textFieldOutrasExt);
		
		
		// Top area: the inherited save panel above the three input rows.
		painel1 = new JPanel(new GridLayout(2, 1));
		painel1.setBackground(Color.white);
		// Must run before the next line, which adds the panel this call builds.
		montaPainelSaveComboBotaoDeleteESaveDescricao();
		painel1.add(painelSaveComboBotaoDelete);
		JPanel painelCamposInput = new JPanel(new GridLayout(3, 1));
		painelCamposInput.add(painelCampo1);
		painelCamposInput.add(painelCampo3);
		painelCamposInput.add(painelExtensoes);
		painel1.add(painelCamposInput);
		
		// getResource looks the image up on the classpath; the label is shown in place of the form
		// while a search runs.
		ImageIcon imageIcon = new ImageIcon(getClass().getResource("/img/aguarde.gif"));
		imageLabelLoading = new JLabel();
		imageLabelLoading.setIcon(imageIcon);

		btnAbreLog = new JButton("Abrir Log de Execução do Programa");
		painel2 = new JPanel(new FlowLayout(FlowLayout.CENTER));
		btnOk = new JButton("Procurar e Salvar");
		painel2.add(btnAbreLog);
		painel2.add(botaoAndreTanaka);
		painel2.add(btnHelp);
		painel2.add(btnOk);
		
		
		painelLoading = new JPanel();
		painelLoading.setLayout(new FlowLayout());
		painelLoading.setBackground(Color.white);
		painelLoading.add(imageLabelLoading);
		// Blank label that fills the north slot while the form panel is removed.
		labelBranco = new Label("");
		
		// Form on top, text area in the center, buttons at the bottom.
		painelGrandeTelaInteira = new JPanel(new BorderLayout());
		painelGrandeTelaInteira.add(painel1, BorderLayout.NORTH);
		painelGrandeTelaInteira.add(textArea, BorderLayout.CENTER);
		painelGrandeTelaInteira.add(painel2, BorderLayout.SOUTH);
		painelGrandeTelaInteira.setBackground(Color.white);
		
		getContentPane().add(painelGrandeTelaInteira);
		setResizable(true);
		
		try {
			// Runs last, once every field exists; a failure is shown in a dialog and construction
			// still completes, so main can show the window.
			carregaConfigs();
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
		}
		
	}

	
	/**
	 * Inverse of the next method; a field synchronized in one must be added to the other, or its
	 * value is lost on save or load.
	 */
	@Override
	protected void atualizaCamposDaTelaAPartirDoMbTelaCampos() {
		textFieldCampo1.setText(mbTelaCampos.getCampo1DaTela());
		textFieldCampo2.setText(mbTelaCampos.getCampo2DaTela());
		textFileChooser3.setText(mbTelaCampos.getCampo3DaTela());
		textFieldDescricaoParaOSave.setText(mbTelaCampos.getDescricaoParaOSave());		
	}


	@Override
	protected void atualizaCamposDoMbTelaCamposAPartirDaTela() {
		mbTelaCampos.setCampo1DaTela(textFieldCampo1.getText());
		mbTelaCampos.setCampo2DaTela(textFieldCampo2.getText());
		mbTelaCampos.setCampo3DaTela(textFileChooser3.getText());
		mbTelaCampos.setDescricaoParaOSave(textFieldDescricaoParaOSave.getText());
	}


	/**
	 * The page address serves as the key prefix handed to the inherited config code.
	 */
	@Override
	protected String getChavePrefixo() {
		return textFieldCampo1.getText();
	}


	/**
	 * The page address is also the description of the selected combo entry.
	 */
	@Override
	protected String getDescricaoComboSaveItemSelecionadoNaCombo() {
		return textFieldCampo1.getText();
	}


	@Override
	protected void carregaConfiguracoesPersonalizadas() {
	}

	
	/**
	 * Sets 860x601 and then 860x600, so the final call always changes the size from the one just
	 * set, even when the frame already measured 860x600.
	 */
	public static void atualizaTamanhoTela(){
		// redimensiona com um pixel a mais na altura
		posicionaJFrameNoMeioDaScreenESetaTamanhoDoJFrame(LARGURA_DA_TELA, ALTURA_DA_TELA+1);
		
		//redimensiona na tamanho desejado...
		posicionaJFrameNoMeioDaScreenESetaTamanhoDoJFrame(LARGURA_DA_TELA, ALTURA_DA_TELA);		
	}
	
	
	
	/**
	 * true removes the form and button panels and puts the blank label north and the loading panel
	 * in the center; false undoes this. Removing a component that is not in the panel does
	 * nothing, so main can call it with false at startup.
	 */
	public static void mostraLoading(boolean mostra){
		if(mostra){
			painelGrandeTelaInteira.remove(painel1);
			painelGrandeTelaInteira.remove(painel2);
			painelGrandeTelaInteira.add(labelBranco, BorderLayout.NORTH);
			painelGrandeTelaInteira.add(painelLoading, BorderLayout.CENTER);
		}else{
			painelGrandeTelaInteira.remove(painelLoading);
			painelGrandeTelaInteira.remove(labelBranco);
			painelGrandeTelaInteira.add(painel1, BorderLayout.NORTH);
			painelGrandeTelaInteira.add(painel2, BorderLayout.SOUTH);
		}
		
		atualizaTamanhoTela();
		
	}
	
	
	/**
	 * Wires every handler and then the inherited ones; reads tela and the static buttons, so it is
	 * valid only after tela has been set.
	 */
	private static void addListeners(){
		btnOk.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					 //salva os campos da tela
					mostraLoading(true);
					// Saved on the event thread before the worker starts, so a save failure
					// reaches the outer catch, which restores the form and runs no search.
					tela.gravaConfigs();
					
					// The search runs on its own thread so the event thread stays free to paint
					// the loading image.
					new Thread(){
						public void run() {
							super.run();
							try {
								textArea.setText("");																		
								
								// Start time for the elapsed time shown in the completion message.
								Date data1 = new Date();
								textArea.append("######################################################################################\r\n");
								textArea.append("######################################################################################\r\n");
								textArea.append("######################################################################################\r\n");
								textArea.append("######################################################################################\r\n");
								textArea.append("######################################################################################\r\n");
								textArea.append(data1+"...\r\n");
								textArea.append("- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - \r\n");
								textArea.append("Procurando imagens na pagina: "+textFieldCampo1.getText()+"\r\n");
								textArea.append("...\r\n");
								
								
								
								// Built from the ticked boxes in the order bmp, gif, ico, jpeg,
								// jpe, jpg, png, then the typed extras; leUrl joins it into its
								// pattern in this order.
								List listaExtensoes = new ArrayList();
								if(cbBmp.isSelected()){
									listaExtensoes.add("bmp");
								}
								if(cbGif.isSelected()){
									listaExtensoes.add("gif");
								}
								if(cbIco.isSelected()){
									listaExtensoes.add("ico");
								}
								if(cbJpeg.isSelected()){
									listaExtensoes.add("jpeg");
								}
								if(cbJpe.isSelected()){
									listaExtensoes.add("jpe");
								}
								if(cbJpg.isSelected()){
									listaExtensoes.add("jpg");
								}
								if(cbPng.isSelected()){
									listaExtensoes.add("png");
								}
								
								
								
								String ex = textFieldOutrasExt.getText();
								String [] arr = new String[0];
								// Blank input adds nothing. Otherwise items are split on commas,
								// and the semicolon split runs only when the comma split yields no
								// element, as for an input made only of commas.
								if( ex != null && !ex.trim().equals("")){
										arr = ex.split(",");
										if(arr != null && arr.length > 0){
												// Ok, encontrou
										}else{
												arr = ex.split(";");
										}
								}
								
								if(arr != null && arr.length > 0){
										for (int i = 0; i < arr.length; i++) {
											listaExtensoes.add(arr[i]);
										}
								}
								
								
								
								// aqui vai a chamada o metodo
								leUrl(textFieldCampo1.getText(), listaExtensoes, textArea);
								
																
								textArea.append("Concluido\n");
								Date data2 = new Date();
								textArea.append(data2+"...\r\n");
								// Elapsed time from data1 to data2, shown as seconds.
								double dif = DiferencaEntreDatasAHT.calculaQuantidadeEntreDatas(data1, data2, DiferencaEntreDatasAHT.TipoDeResultadoDaComparacaoDeData.RESULTADO_EM_SEGUNDOS);
								textArea.append("Executado em "+dif+" segundos \r\n");
								// The panels are put back on the Swing event thread, queued before
								// the log is written and the completion dialog appears.
								SwingUtilities.invokeLater(() -> mostraLoading(false));
								
								
								
								
								// grava o log em arquivo texto
								try {
									// The whole text area, this run's output, is appended to the
									// log in append mode; the saved-path line is added after the
									// write, so it is not in the file. A failure here is only
									// printed, and the completion dialog still shows.
									if(!fileLog.exists()){
										fileLog.createNewFile();
									}
									
									FileWriter fw = new FileWriter(fileLog, true);
									fw.append(textArea.getText());
									fw.flush();
									
									textArea.append("Arquivo de Log do programa salvo em: "+fileLog.getAbsolutePath()+" \r\n");
									fw.close();
								} catch (Throwable e2) {
									e2.printStackTrace();
								}
								
								
								JOptionPane.showMessageDialog(tela, "Concluído em "+dif +" segundos ");
							} catch (Exception e) {
								// Any failure inside the worker, including opening the page,
								// restores the form, on the Swing event thread, before it is reported.
								SwingUtilities.invokeLater(() -> mostraLoading(false));
								textArea.append(e.getMessage());
								e.printStackTrace();
								textArea.append(e.getMessage());
								JOptionPane.showMessageDialog(tela, e.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
							}	
						}
					}.start();
				} catch (Exception exc) {
					// Reached only for failures before the worker starts, such as the config save;
					// the form is restored on the spot.
					mostraLoading(false);
					exc.printStackTrace();
					JOptionPane.showMessageDialog(tela, exc.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
				}	
			}
		});
		
		
		btnHelp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String help = getHelpMessage();
				
				JOptionPane.showMessageDialog(tela, help , "Manual - Dicas de Utilização" , JOptionPane.INFORMATION_MESSAGE );
			}
		});
		
		
		
		// Saves the form when the window closes; listeners run before EXIT_ON_CLOSE ends the
		// process, and a failure is shown, not rethrown.
		tela.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent e) {
				super.windowClosing(e);
				try {
					tela.gravaConfigs();
				} catch (Exception e2) {
					e2.printStackTrace();
					JOptionPane.showMessageDialog(tela, e2.getMessage(), "Erro", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
		
		
		// Opens the button's address in the default browser; an IOException is only printed.
		botaoAndreTanaka.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					URI uri = URI.create("http://www.autor-exemplo.example");
					Desktop.getDesktop().browse(uri);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		
		// Ticks or clears all seven extension boxes to match All/None; ticking single boxes never
		// changes All/None, and the extra-extensions field is not touched.
		cbAllNone.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				if(cbAllNone.isSelected()){
					selectAllNone(true);
				}else{
					selectAllNone(false);
				}
			}
		});
		
		
		// Starts the notepad command with the log's absolute path; an IOException from starting it
		// is only printed.
		btnAbreLog.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				try {
					Runtime.getRuntime().exec(new String[]{"notepad", fileLog.getAbsolutePath()});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
				
		
		
		
		
		addListenersTelaAbstrata();
		
	}
	
	private static void selectAllNone(boolean selecionado){
		cbBmp.setSelected(selecionado);
		cbGif.setSelected(selecionado);
		cbIco.setSelected(selecionado);
		cbJpe.setSelected(selecionado);
		cbJpeg.setSelected(selecionado);
		cbJpg.setSelected(selecionado);
		cbPng.setSelected(selecionado);
	}
	

	/**
	 * Order matters: the constructor assigns the components, addListeners wires them, and
	 * mostraLoading(false) puts the form panels in place and sizes the frame to 860x600.
	 */
	public static void main(String[] args) {
		tela = new TelaPrincipal();
		tela.setVisible(true);
		addListeners();
		
		atualizaTamanhoTela();
		mostraLoading(false);
		
		
	}
	
	
//	-----------------------------------------------------------------------------------------------------------------------------------------------------------------------
	

	
	private static String getHelpMessage() {
		// Fixed help text shown by the help button.
		StringBuffer sb = new StringBuffer();
		sb.append("\r\n");
		sb.append("Help\r\n");
		sb.append("\r\n");
		sb.append("Esse programa procura na pagian informada todos os links\r\n");
		sb.append("que apontem para imagens do tipo .bmp, .jpg, .gif, .jpg, .jpeg\r\n");
		sb.append("e baixa essas imagens para o seu computador\r\n");
		sb.append("\r\n");
		sb.append("Duvidas ou sugestões: e-mail-me: contato@autor.example - suporte@empresa.example\r\n");
		sb.append("\r\n");
		sb.append("Programa AHT - Fulano de Tal - V1.0 - 10-01-2014");
		sb.append("\r\n");
		return sb.toString();
	}

	
	
	
	
	/**
	 * Reads the page line by line and downloads each link ending in one of extensoes into the
	 * folder in textFileChooser3, logging progress to textAreaParam. Returns the target paths of
	 * links found as full addresses, each added before its download, so an entry may name a file
	 * whose copy failed; links resolved from relative paths are saved but not listed. A failure to
	 * open or read the page propagates to the caller; a failure on one link is logged and the scan
	 * goes on.
	 */
	public static List leUrl( String urlPath, List extensoes, TextArea textAreaParam ) throws IOException {
		List lista = new ArrayList();
		String urltext=urlPath;
		if(!urltext.toLowerCase().startsWith("http://") && !urltext.toLowerCase().startsWith("https://")){
			urltext = "http://"+urltext;
		}
		
		URL url = new URL(urltext);
		// The page is decoded with the platform default charset.
		InputStreamReader inputStreamReader = new InputStreamReader(url.openStream());
		BufferedReader in = new BufferedReader(inputStreamReader);
		String lido = in.readLine();
		// cont numbers the links for file names and log lines and ends one past the count of links
		// named; salvos counts finished copies.
		int cont = 1;
		int salvos = 0;
		
		// O diretorio deve existir
		File dir = new File(textFileChooser3.getText());
		// A missing destination folder is created, with its parents, before any download.
		if(!dir.exists()){
			dir.mkdirs();
		}
		
		
		// With extensoes [png, gif] this gives "(png)|(gif)", with items placed in the regex as
		// typed. With an empty list pt stays empty and no line is scanned, because the loop below
		// never sets contain.
		String pt = "";
		for (int i = 0; i < extensoes.size(); i++) {
			pt+="("+extensoes.get(i)+")|";
		}
		if(pt.length() > 0){
			pt = pt.substring(0, pt.length()-1);
		}
		
		System.out.println("Procurando os arquivos com as seguintes extensoes: "+pt);
		textAreaParam.append("Procurando os arquivos com as seguintes extensoes: "+pt+"\r\n");
		 
		// A plain, case-sensitive substring test picks the lines to scan, stopping at the first
		// extension found; a line holding only "PNG" is skipped even though the patterns below
		// ignore case.
		while (lido != null) {			
			boolean contain = false;
			boolean continua = false;
			int i = 0;
			if(extensoes.size() > 0){
				continua = true;
			}
			
			while(continua){
				String ex = (String)extensoes.get(i);
				if( lido.contains(ex) ){
					contain = true;
					continua = false;
				}
				
				i++;
				if( i >= extensoes.size()){
					continua = false;
				}			
			}
			
			if(contain){
				boolean encontrou = false;
				
				// An address stops at '<', '>', a quote or a space, so two addresses in one tag
				// are found apart.
				Pattern pattern = Pattern.compile("((http)|(https))://[^<>\"'\\s]*.("+pt+")", Pattern.CASE_INSENSITIVE);
				// The dot before the extension group is unescaped and matches any one character,
				// and the greedy run of address characters stretches to the last extension before
				// a stop character.
				Matcher matcher = pattern.matcher(lido);
				
				while(matcher.find()){
					encontrou = true;
					
					String urlEncontrada = matcher.group();
					textAreaParam.append("\r\n\r\n"+cont+") "+urlEncontrada+"\r\n");
					try {
						// 1024 * 1024 = 1048576 bytes, used for both the stream buffer and the
						// copy array.
						int BUFFER_SIZE = 1024*1024;
						String nomeCaminhoArquivo = textFileChooser3.getText();
						// Paths are joined with File.separator, appended once if the chosen folder
						// lacks it.
						if(!nomeCaminhoArquivo.endsWith(File.separator)){
							nomeCaminhoArquivo = nomeCaminhoArquivo + File.separator;
						}
						
						
						
						
						Pattern pattern2 = Pattern.compile("/[^/]+("+pt+")", Pattern.CASE_INSENSITIVE);
						Matcher matcher2 = pattern2.matcher(urlEncontrada);
						matcher2.find();
						String nomeDoArquivo = matcher2.group();
						if(nomeDoArquivo.startsWith("/") || nomeDoArquivo.startsWith("\\")){
							nomeDoArquivo = nomeDoArquivo.substring(1,nomeDoArquivo.length());
						}
						
						String pastaDestino = nomeCaminhoArquivo;
						nomeCaminhoArquivo += cont + "_"+nomeDoArquivo;
						// Runs before any download; a rejected name throws, the catch below logs
						// it, and cont is not advanced for that link.
						verificaArquivoDentroDaPasta(pastaDestino, nomeCaminhoArquivo);
						
						cont++;
						
						URL urlImg = new URL(urlEncontrada);
						
						// Listed before the copy, so the entry stays even if the download fails.
						lista.add(nomeCaminhoArquivo);
						textAreaParam.append("...salvando em: "+nomeCaminhoArquivo );
						// Both streams are closed when the copy ends or fails.
						try (BufferedInputStream stream = new BufferedInputStream(urlImg.openStream(),BUFFER_SIZE);
								BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(nomeCaminhoArquivo))) {
							byte[] buf = new byte[BUFFER_SIZE];
							int numBytesRead;
							// Copies until read returns -1 at end of stream; the try block closes
							// both streams on every path.
							do {
								numBytesRead = stream.read(buf);
								if (numBytesRead > 0) {
									fos.write(buf, 0, numBytesRead);
								}
							} while (numBytesRead > 0);
							fos.flush();
							buf = null;
						}
						// Counted only when the whole copy finished without an exception.
						salvos++;
						
						
					} catch (MalformedURLException e) {
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO: "+e.getMessage()+"\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("\r\n");
						e.printStackTrace();
					} catch (Exception e) {
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO: "+e.getMessage()+"\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
						textAreaParam.append("\r\n");
						e.printStackTrace();
					}
					
				}
				
				// Relative links are searched only on lines that gave no full address: one or more
				// slashes, then address characters up to an extension, such as "/img/a.png" in
				// src="/img/a.png".
				if(!encontrou){
					Pattern pattern3 = Pattern.compile("/+[^<>\"'\\s]*("+pt+")", Pattern.CASE_INSENSITIVE);
					Matcher matcher3 = pattern3.matcher(lido);
					while(matcher3.find()){
						
						String urlEncontrada = matcher3.group();
						try {
							int BUFFER_SIZE = 1024*1024;
							String nomeCaminhoArquivo = textFileChooser3.getText();
							if(!nomeCaminhoArquivo.endsWith(File.separator)){
								nomeCaminhoArquivo = nomeCaminhoArquivo + File.separator;
							}
							
							// "/img/a.png" gives "/a.png" and then "a.png"; unlike the
							// full-address case, this class excludes "<" and ">" as well, and it
							// allows backslashes, which verificaArquivoDentroDaPasta then judges.
							Pattern pattern2 = Pattern.compile("/+[^<>/]*("+pt+")", Pattern.CASE_INSENSITIVE);
							Matcher matcher2 = pattern2.matcher(urlEncontrada);
							matcher2.find();
							String nomeDoArquivo = matcher2.group();
							if(nomeDoArquivo.startsWith("/") || nomeDoArquivo.startsWith("\\")){
								nomeDoArquivo = nomeDoArquivo.substring(1,nomeDoArquivo.length());
							}
							
							String pastaDestino = nomeCaminhoArquivo;
							nomeCaminhoArquivo += cont + "_"+nomeDoArquivo;
							verificaArquivoDentroDaPasta(pastaDestino, nomeCaminhoArquivo);
							
							// The "/" is added to urltext once and kept for the rest of the run.
							if(!urltext.endsWith("/")){
								urltext += "/";
							}
							
							// A find whose "/" opens the link is resolved from the host root: a page
							// ending "/dir/p.html" and a find "/img/a.png" give "http://host/img/a.png".
							// One whose "/" follows a name, as in "./a.png", joins the page address.
							if(matcher3.start() == 0 || "\"'=( \t".indexOf(lido.charAt(matcher3.start()-1)) >= 0){
								urlEncontrada = new URL(new URL(urltext), urlEncontrada).toString();
							}else{
								if(urlEncontrada.startsWith("/")){
									urlEncontrada = urlEncontrada.substring(1,urlEncontrada.length());
								}
								
								// urltext now ends in "/" and the leading slash was dropped, so
								// exactly one slash joins the two parts.
								urlEncontrada = urltext + urlEncontrada;
							}
							
							textAreaParam.append(cont+") "+urlEncontrada+"\r\n");
							
							URL urlImg = new URL(urlEncontrada);
							
							textAreaParam.append("\r\n\r\n"+cont+") "+ urlEncontrada+"\r\n");
							// Advanced once the address parses, before the download, so a failed
							// copy still counts as found.
							cont++;
							
							
							textAreaParam.append("...salvando em: "+nomeCaminhoArquivo );
							// Both streams are closed when the copy ends or fails.
							try (BufferedInputStream stream = new BufferedInputStream(urlImg.openStream(),BUFFER_SIZE);
									BufferedOutputStream fos = new BufferedOutputStream(new FileOutputStream(nomeCaminhoArquivo))) {
								byte[] buf = new byte[BUFFER_SIZE];
								int numBytesRead;
								do {
									numBytesRead = stream.read(buf);
									if (numBytesRead > 0) {
										fos.write(buf, 0, numBytesRead);
									}
								} while (numBytesRead > 0);
								fos.flush();
								buf = null;
							}
							salvos++;
							
							
						} catch (MalformedURLException e) {
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO: "+e.getMessage()+"\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("\r\n");
						} catch (Exception e) {
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO: "+e.getMessage()+"\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("...ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO ERRO\r\n");
							textAreaParam.append("\r\n");
						}
					}
				}
				
				
			}
			
			lido = in.readLine();
		}
		inputStreamReader.close();
		in.close();
		
		
		textAreaParam.append("\r\n\r\n----------------------------------------------------------\r\n");
		System.out.println("----------------------------------------------------------");
		textAreaParam.append("Vericado as seguintes extensoes: "+pt+"\r\n");
		System.out.println("Vericado as seguintes extensoes: "+pt);
		// cont starts at 1, so cont - 1 is the number of links that were named; for example 5
		// links named and 4 copied report 5 found and 4 saved.
		textAreaParam.append("Encontrado "+(cont-1)+" ocorrências"+"\r\n");
		System.out.println("Encontrado "+(cont-1)+" ocorrências");
		textAreaParam.append("Salvo "+salvos+" arquivos"+"\r\n");
		System.out.println("Salvo "+salvos+" arquivos");

		textAreaParam.append("----------------------------------------------------------\r\n");
		System.out.println("----------------------------------------------------------");
		
		return lista;
	} 
	
	/**
	 * pastaDestino ends in a separator, so the canonical parent of pastaDestino + "x" is the
	 * canonical folder itself; the target's canonical parent must equal it. A name holding a
	 * separator, such as "3_a\b.png" on Windows, has parent folder\3_a and is rejected with an
	 * IOException, as is any name that resolves elsewhere.
	 */
	private static void verificaArquivoDentroDaPasta(String pastaDestino, String nomeCaminhoArquivo) throws IOException {
		File esperado = new File(pastaDestino + "x").getCanonicalFile().getParentFile();
		File alvo = new File(nomeCaminhoArquivo).getCanonicalFile();
		if(esperado == null || !esperado.equals(alvo.getParentFile())){
			throw new IOException("Nome de arquivo invalido: "+nomeCaminhoArquivo);
		}
	}
	
}
