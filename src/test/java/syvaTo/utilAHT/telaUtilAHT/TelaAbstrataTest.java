/*
 * Exercises save, choose, delete and reload on the saved-settings panel. It drives the real
 * buttons and combo through the window's static fields.
 */
package syvaTo.utilAHT.telaUtilAHT;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.BeforeClass;
import org.junit.Test;

import syvaTo.tela.mainAHT.TelaPrincipal;

/**
 * The saved-settings panel of the window that TelaPrincipal.main opens.
 */
public class TelaAbstrataTest {

	@BeforeClass
	public static void abreTela() {
		// Removes the settings file from the working directory, under the same relative name
		// TelaAbstrata uses. This way the combo starts empty and the item counts are not changed
		// by earlier runs.
		new File("configs_SyvaTo.properties").delete();
		TelaPrincipal.main(new String[0]);
	}
	
	
	@Test
	public void salvaEscolheApagaERecarregaAsEntradas() throws Exception {
		// btnSave reads from the screen, so preencheTela fills mbTelaCampos and then pushes it
		// onto the screen.
		preencheTela("http://127.0.0.1/a", "/tmp/a", "primeira");
		TelaAbstrata.btnSave.doClick();
		preencheTela("http://127.0.0.1/b", "/tmp/b", "segunda");
		TelaAbstrata.btnSave.doClick();
		// the same page again replaces its entry
		preencheTela("http://127.0.0.1/b", "/tmp/b2", "segunda de novo");
		TelaAbstrata.btnSave.doClick();
		// The third save reuses the second page, so it replaces that entry rather than adding one.
		assertEquals(2, TelaAbstrata.comboSave.getItemCount());
		
		// Selecting an index fires the combo listener, which loads that entry's saved fields onto
		// the screen.
		TelaAbstrata.comboSave.setSelectedIndex(0);
		confereTela("http://127.0.0.1/a", "/tmp/a", "primeira");
		TelaAbstrata.comboSave.setSelectedIndex(1);
		confereTela("http://127.0.0.1/b", "/tmp/b2", "segunda de novo");
		TelaAbstrata.btnDelete.doClick();
		assertEquals(1, TelaAbstrata.comboSave.getItemCount());
		
		// what was not saved is replaced by what the file holds
		preencheTela("", "", "");
		// Delete already rewrote the file with the screen's fields at that moment, so reloading
		// puts b2 back over the blanks.
		TelaAbstrata.tela.carregaConfigs();
		assertEquals(1, TelaAbstrata.comboSave.getItemCount());
		assertEquals("http://127.0.0.1/a", TelaAbstrata.comboSave.getItemAt(0).toString());
		confereTela("http://127.0.0.1/b", "/tmp/b2", "segunda de novo");
	}
	
	
	private static void preencheTela(String pagina, String pasta, String descricao) {
		TelaAbstrata.tela.mbTelaCampos.setCampo1DaTela(pagina);
		TelaAbstrata.tela.mbTelaCampos.setCampo3DaTela(pasta);
		TelaAbstrata.tela.mbTelaCampos.setDescricaoParaOSave(descricao);
		TelaAbstrata.tela.atualizaCamposDaTelaAPartirDoMbTelaCampos();
	}
	
	
	private static void confereTela(String pagina, String pasta, String descricao) {
		// Copies the screen into mbTelaCampos first, so the checks see what is shown, not a stale
		// bean.
		TelaAbstrata.tela.atualizaCamposDoMbTelaCamposAPartirDaTela();
		assertEquals(pagina, TelaAbstrata.tela.mbTelaCampos.getCampo1DaTela());
		assertEquals(pasta, TelaAbstrata.tela.mbTelaCampos.getCampo3DaTela());
		assertEquals(descricao, TelaAbstrata.tela.mbTelaCampos.getDescricaoParaOSave());
	}
	
}
