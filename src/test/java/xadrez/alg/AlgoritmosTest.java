/*
 * Checks the algorithms through Xadrez: the loop of asking for a move and playing it, minimax on
 * small positions, and reading an algorithm back from JSON.
 */
package xadrez.alg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import xadrez.Xadrez;

public class AlgoritmosTest 
{
	/**
	 * White mates in one with a1a8, as black's own pawns on f7, g7 and h7 box in its king.
	 */
	private static final String MATE_EM_UM = "6k1/5ppp/8/8/8/8/5PPP/R5K1 w - -";

	/**
	 * Two turns of the RUN loop on the window's game.
	 */
	@Test
	public void runJogaOsLancesDosAlgoritmos() 
	{
		Xadrez xadrez = new Xadrez( Xadrez.OpcaoPecas.BRANCA, "xadrez.alg.AlgoritmoMinimax", "xadrez.alg.AlgoritmoMinimax" );
		// The loop stops early if the game ends; after two plies, white is to move again.
		for( int i=0; i<2 && ! xadrez.ehFimDeJogo(); i++ )
			xadrez.jogar( xadrez.procurarMelhorMovimento( Xadrez.ModoJogo.SIMULADO ), true );
		assertEquals( 2, xadrez.getJogadas().size() );
		assertTrue( xadrez.isTurnoBrancas() );
	}

	@Test
	public void minimaxTomaOMateENaoEntregaPeca() 
	{
		// The default depth of 3 sees the mate after white's first ply.
		assertEquals( "a1a8", new AlgoritmoMinimax().procurarMelhorMovimento( new Xadrez( MATE_EM_UM, null, null ) ) );
		// The rook on a1 is attacked by the bishop; whatever black answers, it is still there.
		Xadrez xadrez = new Xadrez( "k7/8/8/8/8/8/1b6/R3K3 w - -", null, null );
		// The chosen move is played on a copy, and every black reply is then tried on a further
		// copy.
		Xadrez depois = xadrez.simular( new AlgoritmoMinimax().procurarMelhorMovimento( xadrez ) );
		for( String resposta : depois.recuperarMovimentosValidos() )
			assertTrue( resposta, depois.simular( resposta ).getFen().contains( "R" ) );
	}

	@Test
	public void aleatorioMaisXequeMateTomaOMate() 
	{
		assertEquals( "a1a8", new AlgoritmoAleatorioMaisXequeMate().procurarMelhorMovimento( new Xadrez( MATE_EM_UM, null, null ) ) );
	}

	@Test
	public void deserializerCarregaAClasseEAProfundidade() throws Exception 
	{
		// The JSON depth of 1 replaces the default of 3.
		AlgoritmoXadrez algoritmo = new ObjectMapper().readValue( "{\"classe\":\"xadrez.alg.AlgoritmoMinimax\",\"profundidade\":1}", AlgoritmoXadrez.class );
		assertEquals( AlgoritmoMinimax.class, algoritmo.getClass() );
		assertEquals( Integer.valueOf( 1 ), algoritmo.getProfundidade() );
	}
}
