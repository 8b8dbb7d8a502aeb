/*
 * Holds the window's three fields and the save description. TelaAbstrata copies these to and from
 * its Properties file, one key per field.
 */
package syvaTo.tela.configuracoesTelaAHT;

/**
 * Bean of the screen's fields, kept between the window and the settings file.
 */
public class MbTelaCampos {

	private String campo1DaTela;
	private String campo2DaTela;
	private String campo3DaTela;
	/**
	 * A field missing from the file is read back as null. Properties.setProperty rejects a null
	 * value, so every field needs a value before TelaAbstrata writes.
	 */
	private String descricaoParaOSave;
	
	
	public String getCampo1DaTela() {
		return campo1DaTela;
	}
	
	public void setCampo1DaTela(String campo1DaTela) {
		this.campo1DaTela = campo1DaTela;
	}
	
	public String getCampo2DaTela() {
		return campo2DaTela;
	}
	
	public void setCampo2DaTela(String campo2DaTela) {
		this.campo2DaTela = campo2DaTela;
	}
	
	public String getCampo3DaTela() {
		return campo3DaTela;
	}
	
	public void setCampo3DaTela(String campo3DaTela) {
		this.campo3DaTela = campo3DaTela;
	}
	
	public String getDescricaoParaOSave() {
		return descricaoParaOSave;
	}
	
	public void setDescricaoParaOSave(String descricaoParaOSave) {
		this.descricaoParaOSave = descricaoParaOSave;
	}
	
}
