package syvaTo.utilAHT.datasUtilAHT;

import java.util.Date;

/**
 * Time between two dates in the unit that the caller asks for.
 */
public class DiferencaEntreDatasAHT {

	/**
	 * Each unit carries how many milliseconds make one of it.
	 */
	public enum TipoDeResultadoDaComparacaoDeData {
		RESULTADO_EM_SEGUNDOS(1000);
		
		private final double milissegundosPorUnidade;
		
		private TipoDeResultadoDaComparacaoDeData(double milissegundosPorUnidade) {
			this.milissegundosPorUnidade = milissegundosPorUnidade;
		}
	}
	
	
	/**
	 * The time from data1 to data2, with the fraction: 1234 ms in seconds gives 1.234.
	 */
	public static double calculaQuantidadeEntreDatas(Date data1, Date data2, TipoDeResultadoDaComparacaoDeData tipo){
		return (data2.getTime() - data1.getTime()) / tipo.milissegundosPorUnidade;
	}
	
}
