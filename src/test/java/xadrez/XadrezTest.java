/*
 * Plays whole games through Xadrez's public calls and checks the outcome, mostly by comparing
 * getFen() output. Games start either from the initial position or from a FEN. Illegal moves are
 * expected to be ignored, so a test can play a run of bad tries and assert that the FEN did not
 * change. Scenario and move-list files pass through Jackson and plain text files in a JUnit
 * temporary folder.
 */
package xadrez;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.fasterxml.jackson.databind.ObjectMapper;

import xadrez.pecas.Peca;

public class XadrezTest 
{
	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * Both sides get the minimax algorithm, loaded by class name.
	 */
	private static Xadrez novoJogo() 
	{
		return new Xadrez( Xadrez.OpcaoPecas.BRANCA, "xadrez.alg.AlgoritmoMinimax", "xadrez.alg.AlgoritmoMinimax" );
	}

	private static Xadrez jogo( String fen ) 
	{
		// No algorithms, because these games are only played by hand and never ask for a best
		// move.
		return new Xadrez( fen, null, null );
	}

	private static Xadrez jogar( Xadrez xadrez, String jogadas ) 
	{
		// Moves are separated by spaces; Xadrez.jogar drops illegal ones without an error, so
		// callers check the FEN afterwards.
		for( String jogada : jogadas.split( " " ) )
			xadrez.jogar( jogada );
		return xadrez;
	}

	/**
	 * Row by row as updateChessBoard reads the board, with each piece's image as the window loads it.
	 */
	@Test
	public void inicioMostraTodasAsPecasComBrancasEmbaixo() 
	{
		Xadrez xadrez = novoJogo();
		// The middle rows are empty strings because empty squares append nothing.
		String[] esperado = { "rnbqkbnr", "pppppppp", "", "", "", "", "PPPPPPPP", "RNBQKBNR" };
		for( int i=0; i<8; i++ ) 
		{
			StringBuilder linha = new StringBuilder();
			for( Peca peca : xadrez.getPecas( Xadrez.Linha.values()[i] ) )
			{
				if( peca != null )
				{
					linha.append( peca.getFenCode() );
					// Each piece's image must load from the class path at 48 pixels wide.
					assertEquals( 48, new ImageIcon( peca.getImagem() ).getIconWidth() );
				}
			}
			assertEquals( esperado[i], linha.toString() );
		}
		assertTrue( xadrez.isTurnoBrancas() );
		assertFalse( xadrez.ehFimDeJogo() );
	}

	/**
	 * The move string as ChessWindow builds it from the screen squares of two clicks.
	 */
	@Test
	public void cliquesJogamSoLancesLegais() 
	{
		Xadrez xadrez = novoJogo();
		// Screen column 4 gives 'e', screen row 6 gives '2' and row 4 gives '4', which makes
		// "e2e4".
		String origem = xadrez.getIdCasa( xadrez.getOrdemColuna( 4 ), xadrez.getOrdemLinha( 6 ) );
		String destino = xadrez.getIdCasa( xadrez.getOrdemColuna( 4 ), xadrez.getOrdemLinha( 4 ) );
		xadrez.jogar( origem + destino );
		assertEquals( "e2e4", origem + destino );
		assertNull( xadrez.getPecas( Xadrez.Linha.DOIS )[4] );
		assertEquals( "P", xadrez.getPecas( Xadrez.Linha.QUATRO )[4].getFenCode() );
		assertFalse( xadrez.isTurnoBrancas() );
		String fen = xadrez.getFen();
		// All five are refused: e6 is empty, d2 is white's on black's turn, a pawn can't go three
		// squares, e7e7 is no destination, and d7 holds black's own pawn.
		jogar( xadrez, "e6e5 d2d4 e7e4 e7e7 b8d7" );
		assertEquals( fen, xadrez.getFen() );
		jogar( xadrez, "d7d5 e4d5" );
		// The capture is not a double step, so the en passant field is back to "-".
		assertEquals( "rnbqkbnr/ppp1pppp/8/3P4/8/8/PPPP1PPP/RNBQKBNR b KQkq -", xadrez.getFen() );
	}

	@Test
	public void roqueDosDoisLadosComAsCondicoes() 
	{
		// The king lands on g1, the rook goes from h1 to f1, and leaving e1 removes both "K" and
		// "Q".
		Xadrez xadrez = jogar( novoJogo(), "e2e4 e7e5 g1f3 b8c6 f1c4 g8f6 e1g1" );
		assertEquals( "r1bqkb1r/pppp1ppp/2n2n2/4p3/2B1P3/5N2/PPPP1PPP/RNBQ1RK1 b kq -", xadrez.getFen() );
		xadrez = jogar( jogo( "r3k2r/8/8/8/8/8/8/R3K2R b KQkq -" ), "e8c8 e1g1" );
		// Both kings have left their e-squares, so all four rights are gone and the field prints
		// as "-".
		assertEquals( "2kr3r/8/8/8/8/8/8/R4RK1 b - -", xadrez.getFen() );
		// The king may not pass over the attacked f1, nor castle with a rook that has moved.
		xadrez = jogar( jogo( "r4rk1/8/8/8/8/8/8/R3K2R w KQ -" ), "e1g1 a1a2 g8g7 a2a1 g7g8 e1c1" );
		assertEquals( "r4rk1/8/8/8/8/8/8/R3K2R w K -", xadrez.getFen() );
		// Nor land on an attacked square, nor castle out of check.
		for( String fen : new String[] { "4k1r1/8/8/8/8/8/8/4K2R w K -", "4k3/8/8/8/8/8/8/r3K2R w K -" } )
			assertFalse( jogo( fen ).recuperarMovimentosValidos().contains( "e1g1" ) );
	}

	@Test
	public void enPassantSoNoLanceSeguinteAoPassoDuplo() 
	{
		Xadrez xadrez = jogar( novoJogo(), "e2e4 a7a6 e4e5 d7d5 e5d6" );
		// e5d6 takes the d5 pawn en passant, so rank 5 ends up empty and d6 holds the white pawn.
		assertEquals( "rnbqkbnr/1pp1pppp/p2P4/8/8/8/PPPP1PPP/RNBQKBNR b KQkq -", xadrez.getFen() );
		xadrez = jogar( novoJogo(), "e2e4 a7a6 e4e5 d7d5 h2h3 h7h6 e5d6" );
		// After h2h3 and h7h6 the field is "-", so e5d6 is refused and white is still to move.
		assertEquals( "rnbqkbnr/1pp1ppp1/p6p/3pP3/8/7P/PPPP1PP1/RNBQKBNR w KQkq -", xadrez.getFen() );
	}

	@Test
	public void reiNuncaFicaEmXequeEPeaoViraDama() 
	{
		Xadrez cravada = jogo( "4k3/4r3/8/8/8/8/4B3/4K3 w - -" );
		// The e7 rook pins the e2 bishop, so every bishop move would expose the king.
		assertTrue( cravada.getPeca( "e2" ).getMovimentosValidos( cravada ).isEmpty() );
		// e2 is missing because the king's own bishop stands there.
		assertEquals( "[e1f2, e1d2, e1f1, e1d1]", cravada.getPeca( "e1" ).getMovimentosValidos( cravada ).toString() );
		// The pawn reaching rank 8 is placed as a white queen, "Q".
		assertEquals( "Q3k3/8/8/8/8/8/8/4K3 b - -", jogar( jogo( "4k3/P7/8/8/8/8/8/4K3 w - -" ), "a7a8" ).getFen() );
	}

	@Test
	public void xequeMateEAfogamentoTerminamOJogo() 
	{
		Xadrez xadrez = jogar( novoJogo(), "f2f3 e7e5 g2g4" );
		// d8h4 is mate, while d8g5 is not; simularJogada works on a copy, so the game itself is
		// not over yet.
		assertEquals( Xadrez.Situacao.Brancas_em_xeque_mate, xadrez.simularJogada( "d8h4" ) );
		assertEquals( Xadrez.Situacao.Normal, xadrez.simularJogada( "d8g5" ) );
		assertFalse( xadrez.ehFimDeJogo() );
		xadrez.jogar( "d8h4" );
		assertTrue( xadrez.ehFimDeJogo() );
		// Stalemate: the black king on h8 is not in check but has no move, so the game ends as a
		// draw.
		assertTrue( jogo( "7k/5Q2/6K1/8/8/8/8/8 b - -" ).ehFimDeJogo() );
	}

	/**
	 * The CENARIO and JOGADAS menus' calls; a scenario naming a missing class fails to load.
	 */
	@Test
	public void cenarioEJogadasVoltamComoForamSalvos() throws Exception 
	{
		Xadrez xadrez = jogar( novoJogo(), "e2e4 e7e5 g1f3" );
		File cenario = pasta.newFile(), jogadas = pasta.newFile();
		// The JSON holds the FEN and the two algorithms but not the move list, which goes to its
		// own file one move per line.
		new ObjectMapper().writeValue( cenario, xadrez );
		Files.write( jogadas.toPath(), xadrez.getJogadas() );

		Xadrez carregado = new ObjectMapper().readValue( cenario, Xadrez.class );
		assertEquals( xadrez.getFen(), carregado.getFen() );
		assertFalse( carregado.isTurnoBrancas() );
		// The loaded game must write back exactly the same JSON.
		assertEquals( new String( Files.readAllBytes( cenario.toPath() ) ), new ObjectMapper().writeValueAsString( carregado ) );
		Xadrez refeito = novoJogo();
		// Replaying the saved moves from the start must reach the same position.
		for( String jogada : Files.readAllLines( jogadas.toPath() ) )
			refeito.jogar( jogada );
		assertEquals( xadrez.getFen(), refeito.getFen() );

		// Renaming the class makes loading it by name fail.
		Files.write( cenario.toPath(), new ObjectMapper().writeValueAsString( xadrez ).replace( "AlgoritmoMinimax", "Nenhum" ).getBytes() );
		try 
		{
			new ObjectMapper().readValue( cenario, Xadrez.class );
			// Reached only if the load wrongly succeeds.
			assertTrue( false );
		} catch (Exception e) 
		{
			// The failure's message is expected to name the class that could not be loaded.
			assertTrue( e.getMessage().contains( "xadrez.alg.Nenhum" ) );
		}
	}
}
