/*
 * Tests leUrl end to end. A local HttpServer serves one page whose img and a tags point to small
 * byte files, and the test calls leUrl with a list of extensions. It then checks the files written
 * to the folder set in the window's third field, the list leUrl returns, and the counts it prints
 * to a TextArea. The window opens once for the class, and both tests write through its shared
 * static folder field.
 */
package syvaTo.tela.mainAHT;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.TextArea;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

/**
 * "Procurar e Salvar" through leUrl, against pages served on 127.0.0.1, into the folder set in the
 * window that TelaPrincipal.main opens.
 */
public class TelaPrincipalTest {

	/**
	 * Maps a request path to its body. The handler reads this map on each request, so the entries
	 * can be added after the server starts, once the port is known.
	 */
	private static final Map<String, byte[]> respostas = new HashMap<String, byte[]>();
	private static HttpServer servidor;
	private static String endereco;
	
	@Rule
	public TemporaryFolder pastas = new TemporaryFolder();
	
	
	@BeforeClass
	public static void abreTelaEServidor() throws IOException {
		// Opens the real window; leUrl reads its target folder from
		// TelaPrincipal.textFileChooser3.
		TelaPrincipal.main(new String[0]);
		// Port 0 lets the system pick a free port, which is read back into endereco.
		servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		servidor.createContext("/", troca -> {
			byte[] corpo = respostas.get(troca.getRequestURI().getPath());
			// An unknown path gets 404 with length -1, which sends no body; a known path gets 200
			// and its exact length.
			troca.sendResponseHeaders(corpo == null ? 404 : 200, corpo == null ? -1 : corpo.length);
			try (OutputStream saida = troca.getResponseBody()) {
				if(corpo != null){
					saida.write(corpo);
				}
			}
		});
		servidor.start();
		endereco = "127.0.0.1:" + servidor.getAddress().getPort();
		// two addresses in one tag; links from the host root on a page whose address ends in a name
		respostas.put("/pagina", ("<img src=\"http://" + endereco + "/img/a.png\" srcset=\"http://" + endereco + "/img/e.png 2x\">\n"
				+ "<img src=\"/arq/b.gif\" srcset=\"/arq/f.gif 2x\">\n"
				+ "<a href=\"http://" + endereco + "/docs/c.pdf\">c</a>\n").getBytes());
		respostas.put("/img/a.png", new byte[]{1, 2, 3});
		respostas.put("/img/e.png", new byte[]{7});
		respostas.put("/arq/b.gif", new byte[]{4, 5});
		respostas.put("/arq/f.gif", new byte[]{8});
		respostas.put("/docs/c.pdf", new byte[]{6});
		// The linked /falta/d.png is not in the map, so downloading it gets a 404.
		respostas.put("/erro", ("<img src=\"http://" + endereco + "/falta/d.png\">\n").getBytes());
	}
	
	
	@AfterClass
	public static void paraServidor() {
		servidor.stop(0);
	}
	
	
	@Test
	public void salvaOsLinksAbsolutosERelativosNaPasta() throws Exception {
		File pasta = pastas.newFolder("imagens");
		// The folder field is static and shared, so each test points it at its own fresh temporary
		// folder.
		TelaPrincipal.textFileChooser3.setText(pasta.getPath());
		TextArea saida = new TextArea();
		
		// the page typed without a scheme; gif and png as if ticked, pdf as if typed
		List lista = TelaPrincipal.leUrl(endereco + "/pagina", Arrays.asList("gif", "png", "pdf"), saida);
		
		// Expected names are a running number from 1 in page order, src before srcset, then "_"
		// and the link's file name: a.png, e.png, b.gif, f.gif, c.pdf give 1_ to 5_.
		assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(new File(pasta, "1_a.png").toPath()));
		assertArrayEquals(new byte[]{7}, Files.readAllBytes(new File(pasta, "2_e.png").toPath()));
		assertArrayEquals(new byte[]{4, 5}, Files.readAllBytes(new File(pasta, "3_b.gif").toPath()));
		assertArrayEquals(new byte[]{8}, Files.readAllBytes(new File(pasta, "4_f.gif").toPath()));
		assertArrayEquals(new byte[]{6}, Files.readAllBytes(new File(pasta, "5_c.pdf").toPath()));
		assertEquals(5, pasta.list().length);
		// The returned list is expected to hold the png and pdf paths but not the two gif ones.
		assertEquals(Arrays.asList(new File(pasta, "1_a.png").getPath(), new File(pasta, "2_e.png").getPath(),
				new File(pasta, "5_c.pdf").getPath()), lista);
		assertTrue(saida.getText().contains("Encontrado 5 ocorrências"));
		assertTrue(saida.getText().contains("Salvo 5 arquivos"));
	}
	
	
	@Test
	public void paginaQueNaoAbreLancaELinkQueFalhaNaoContaComoSalvo() throws Exception {
		File pasta = pastas.newFolder("erros");
		TelaPrincipal.textFileChooser3.setText(pasta.getPath());
		TextArea saida = new TextArea();
		
		// A page that answers 404 is expected to surface as an IOException rather than an empty
		// result.
		assertThrows(IOException.class, () -> TelaPrincipal.leUrl("http://" + endereco + "/nao-existe", Arrays.asList("png"), saida));
		
		List lista = TelaPrincipal.leUrl("http://" + endereco + "/erro", Arrays.asList("png"), saida);
		// The failed link still appears in the list with its number, even though nothing was
		// written and "Salvo 0 arquivos" is printed.
		assertEquals(Arrays.asList(new File(pasta, "1_d.png").getPath()), lista);
		assertEquals(0, pasta.list().length);
		assertTrue(saida.getText().contains("...ERRO: "));
		assertTrue(saida.getText().contains("Encontrado 1 ocorrências"));
		assertTrue(saida.getText().contains("Salvo 0 arquivos"));
	}
	
}
