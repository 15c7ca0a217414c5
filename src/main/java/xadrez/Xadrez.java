package xadrez;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import xadrez.alg.AlgoritmoXadrez;
import xadrez.pecas.Peca;

/**
 * The game: the board, the side to move, the castling rights and en passant square as in FEN,
 * the moves played, and the algorithm of each side. As JSON (the CENARIO file) it is the FEN and
 * the two algorithms.
 */
@JsonAutoDetect( getterVisibility = Visibility.NONE, isGetterVisibility = Visibility.NONE )
public class Xadrez 
{
	/**
	 * Only the four FEN fields this class reads and writes: placement, side to move, castling and
	 * en passant, with no move counters.
	 */
	private static final String FEN_INICIAL = "rnbqkbnr/pppppppp/8/8/8/8/PPPPPPPP/RNBQKBNR w KQkq -";

	/**
	 * BRANCA: white plays up the board from the bottom of the screen.
	 */
	public enum OpcaoPecas { BRANCA }

	/**
	 * The rows in screen order, top first: rank 8 down to rank 1.
	 */
	public enum Linha { OITO, SETE, SEIS, CINCO, QUATRO, TRES, DOIS, UM }

	/**
	 * The algorithms choose by simulating moves on copies of the game.
	 */
	public enum ModoJogo { SIMULADO }

	/**
	 * The castling rights lost when a piece leaves or lands on each square.
	 */
	private static final Map<String, String> DIREITOS_ROQUE = Map.of( "e1", "KQ", "h1", "K", "a1", "Q", "e8", "kq", "h8", "k", "a8", "q" );

	public enum Situacao { Normal, Brancas_em_xeque_mate, Pretas_em_xeque_mate, Empate }

	/**
	 * Indexed [row][column], row 0 being rank 8 and column 0 the a-file.
	 */
	private final Peca[][] casas = new Peca[8][8];
	private boolean turnoBrancas;
	private String roques;
	private String enPassant;
	private final List<String> jogadas = new ArrayList<>();
	@JsonProperty
	private final AlgoritmoXadrez algoritmoBrancas;
	@JsonProperty
	private final AlgoritmoXadrez algoritmoPretas;

	public Xadrez( OpcaoPecas opcaoPecas, String algoritmoBrancas, String algoritmoPretas ) 
	{
		// Both algorithms are loaded by class name, and every such game starts from FEN_INICIAL.
		this( FEN_INICIAL, criarAlgoritmo( algoritmoBrancas ), criarAlgoritmo( algoritmoPretas ) );
	}

	@JsonCreator
	public Xadrez( @JsonProperty("fen") String fen, @JsonProperty("algoritmoBrancas") AlgoritmoXadrez algoritmoBrancas, 
			@JsonProperty("algoritmoPretas") AlgoritmoXadrez algoritmoPretas ) 
	{
		this.algoritmoBrancas = algoritmoBrancas;
		this.algoritmoPretas = algoritmoPretas;
		// The FEN needs at least four space-separated fields and eight ranks; fewer throw
		// ArrayIndexOutOfBoundsException.
		String[] campos = fen.split( " " );
		String[] linhas = campos[0].split( "/" );
		for( int i=0; i<8; i++ ) 
		{
			int j=0;
			for( char c : linhas[i].toCharArray() )
			{
				if( Character.isDigit( c ) )
				{
					// A digit skips that many empty squares: "3P4" puts the pawn at column 3 (d)
					// and ends at column 8.
					j += c - '0';
				}
				else
				{
					// Each piece is created holding its own square, so row 6, column 4 gives "e2".
					casas[i][j] = Peca.criar( String.valueOf( c ), getIdCasa( getOrdemColuna( j ), getOrdemLinha( i ) ) );
					j++;
				}
			}
		}
		// Any side field other than "w" means black to move.
		turnoBrancas = campos[1].equals( "w" );
		// Kept as given, so "-" stays "-": removing right letters never strips it, and contains
		// finds no right in it.
		roques = campos[2];
		enPassant = campos[3];
	}

	/**
	 * A copy to simulate on; the pieces never change, so the rows are copied and the pieces shared.
	 */
	private Xadrez( Xadrez outro ) 
	{
		for( int i=0; i<8; i++ ) 
		{
			// Each row array is cloned so moves on the copy leave this board alone; the move list
			// is not copied and starts empty.
			casas[i] = outro.casas[i].clone();
		}
		turnoBrancas = outro.turnoBrancas;
		roques = outro.roques;
		enPassant = outro.enPassant;
		algoritmoBrancas = outro.algoritmoBrancas;
		algoritmoPretas = outro.algoritmoPretas;
	}

	/**
	 * Loads an algorithm by class name with its no-argument constructor.
	 */
	public static AlgoritmoXadrez criarAlgoritmo( String classe ) 
	{
		try 
		{
			// The class needs a no-argument constructor; any failure carries the class name as its
			// message.
			return (AlgoritmoXadrez) Class.forName( classe ).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) 
		{
			throw new IllegalArgumentException( classe, e );
		}
	}

	@JsonProperty
	public String getFen() 
	{
		StringBuilder fen = new StringBuilder();
		for( int i=0; i<8; i++ ) 
		{
			int vazias = 0;
			for( Peca peca : casas[i] )
			{
				if( peca == null )
				{
					vazias++;
					continue;
				}
				// A run of empty squares becomes one digit, written before the next piece or at
				// the end of the row.
				fen.append( vazias > 0 ? String.valueOf( vazias ) : "" ).append( peca.getFenCode() );
				vazias = 0;
			}
			fen.append( vazias > 0 ? String.valueOf( vazias ) : "" ).append( i < 7 ? "/" : " " );
		}
		// Rights that moves have emptied are written back as "-".
		return fen.append( turnoBrancas ? "w " : "b " ).append( roques.isEmpty() ? "-" : roques ).append( " " ).append( enPassant ).toString();
	}

	public Peca[] getPecas( Linha linha ) 
	{
		// This is the board's live row, not a copy.
		return casas[linha.ordinal()];
	}

	public Peca getPeca( String idCasa ) 
	{
		// "e2" maps to casas[6][4]; there is no bounds check, so a square off the board throws.
		return casas['8' - idCasa.charAt(1)][idCasa.charAt(0) - 'a'];
	}

	/**
	 * The file letter of a screen column, 0 being 'a'.
	 */
	public char getOrdemColuna( int coluna ) 
	{
		return (char) ('a' + coluna);
	}

	/**
	 * The rank digit of a screen row, 0 being '8'.
	 */
	public char getOrdemLinha( int linha ) 
	{
		return (char) ('8' - linha);
	}

	public String getIdCasa( char coluna, char linha ) 
	{
		return "" + coluna + linha;
	}

	public boolean isTurnoBrancas() 
	{
		return turnoBrancas;
	}

	public Peca.Cor getCorDoTurno() 
	{
		return turnoBrancas ? Peca.Cor.BRANCA : Peca.Cor.PRETA;
	}

	public String getRoques() 
	{
		return roques;
	}

	public String getEnPassant() 
	{
		return enPassant;
	}

	public List<String> getJogadas() 
	{
		return jogadas;
	}

	public List<Peca> recuperarPecasDoTurno() 
	{
		List<Peca> pecas = new ArrayList<>();
		for( Peca[] linha : casas ) 
		{
			for( Peca peca : linha )
			{
				if( peca != null && peca.getCor() == getCorDoTurno() )
				{
					pecas.add( peca );
				}
			}
		}
		return pecas;
	}

	public List<String> recuperarMovimentosValidos() 
	{
		List<String> movimentos = new ArrayList<>();
		for( Peca peca : recuperarPecasDoTurno() )
		{
			movimentos.addAll( peca.getMovimentosValidos( this ) );
		}
		return movimentos;
	}

	public boolean emXeque( Peca.Cor cor ) 
	{
		// With no king of that colour casaRei stays null, no destination list contains null, and
		// the answer is false.
		String casaRei = null;
		for( Peca[] linha : casas ) 
		{
			for( Peca peca : linha )
			{
				if( peca != null && peca.getCor() == cor && peca.getTipo() == Peca.Tipo.Rei )
				{
					casaRei = peca.getIdCasa();
				}
			}
		}
		for( Peca[] linha : casas ) 
		{
			for( Peca peca : linha )
			{
				// Attackers count even when pinned, as the rules of check require.
				if( peca != null && peca.getCor() != cor && peca.ataca( casaRei, this ) )
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Whether the move, as the rules allow it, leaves the mover's own king attacked.
	 */
	public boolean deixaReiEmXeque( String movimento ) 
	{
		// The colour comes from the moving piece, not from the turn.
		Peca.Cor cor = getPeca( movimento.substring( 0, 2 ) ).getCor();
		return simular( movimento ).emXeque( cor );
	}

	/**
	 * A copy of the game after the move, which is not checked; this game stays as it is.
	 */
	public Xadrez simular( String movimento ) 
	{
		Xadrez copia = new Xadrez( this );
		copia.executar( movimento );
		return copia;
	}

	public Situacao simularJogada( String movimento ) 
	{
		return simular( movimento ).getSituacao();
	}

	private Situacao getSituacao() 
	{
		if( ! recuperarMovimentosValidos().isEmpty() )
			return Situacao.Normal;
		if( ! emXeque( getCorDoTurno() ) )
			return Situacao.Empate;
		// Named after the mated side: the side to move, with no legal move and in check.
		return turnoBrancas ? Situacao.Brancas_em_xeque_mate : Situacao.Pretas_em_xeque_mate;
	}

	/**
	 * True at checkmate or stalemate: the side to move has no legal move.
	 */
	public synchronized boolean ehFimDeJogo() 
	{
		return getSituacao() != Situacao.Normal;
	}

	public synchronized String procurarMelhorMovimento( ModoJogo modoJogo ) 
	{
		// The lock is held for the whole search, so a jogar from another thread waits until the
		// move is chosen.
		return ( turnoBrancas ? algoritmoBrancas : algoritmoPretas ).procurarMelhorMovimento( this );
	}

	/**
	 * Plays a move such as "e2e4" when it is legal for the side to move; otherwise nothing changes.
	 */
	public synchronized void jogar( String movimento ) 
	{
		Peca peca = getPeca( movimento.substring( 0, 2 ) );
		// A move from an empty square, of the wrong side or not legal is ignored without error and
		// not recorded.
		if( peca != null && peca.getCor() == getCorDoTurno() && peca.getMovimentosValidos( this ).contains( movimento ) )
		{
			executar( movimento );
			// Only played moves are recorded, so replaying the list from the start gives the same
			// position.
			jogadas.add( movimento );
		}
	}

	/**
	 * automatico: true when the move comes from the RUN loop's algorithm; it is checked and played
	 * as a click's move is.
	 */
	public void jogar( String movimento, boolean automatico ) 
	{
		jogar( movimento );
	}

	private void executar( String movimento ) 
	{
		String origem = movimento.substring( 0, 2 ), destino = movimento.substring( 2, 4 );
		Peca peca = getPeca( origem );
		String fenCode = peca.getFenCode();
		if( peca.getTipo() == Peca.Tipo.Peao ) 
		{
			// The pawn taken en passant stands beside the origin: e5d6 removes d5.
			if( destino.equals( enPassant ) )
				colocar( destino.charAt(0) + origem.substring( 1 ), null );
			// A pawn that reaches the last rank becomes a queen.
			if( destino.charAt(1) == '8' || destino.charAt(1) == '1' )
				fenCode = turnoBrancas ? "Q" : "q";
		}
		// Castling: the rook jumps to the square that the king passed.
		if( peca.getTipo() == Peca.Tipo.Rei && Math.abs( destino.charAt(0) - origem.charAt(0) ) == 2 ) 
		{
			// e1g1 clears h1 and puts the rook on ('e' + 'g') / 2 = 'f', so f1; e1c1 clears a1 and
			// uses d1.
			colocar( ( destino.charAt(0) == 'g' ? "h" : "a" ) + origem.charAt(1), null );
			colocar( (char) ( ( origem.charAt(0) + destino.charAt(0) ) / 2 ) + origem.substring( 1 ), turnoBrancas ? "R" : "r" );
		}
		// Only a double pawn step sets the square it passed: e2e4 gives ('2' + '4') / 2 = '3', so
		// "e3"; every other move resets it to "-", so en passant lasts one reply.
		enPassant = peca.getTipo() == Peca.Tipo.Peao && Math.abs( destino.charAt(1) - origem.charAt(1) ) == 2 
				? "" + origem.charAt(0) + (char) ( ( origem.charAt(1) + destino.charAt(1) ) / 2 ) : "-";
		// Rights go both when a piece leaves these squares and when one lands on them, so taking
		// the h8 rook removes "k".
		for( char direito : ( DIREITOS_ROQUE.getOrDefault( origem, "" ) + DIREITOS_ROQUE.getOrDefault( destino, "" ) ).toCharArray() )
		{
			roques = roques.replace( String.valueOf( direito ), "" );
		}
		// A new piece is built on the destination because a piece holds its square; fenCode may
		// already be the promoted queen.
		colocar( origem, null );
		colocar( destino, fenCode );
		// The turn flips last, since promotion and castling above take the colour from
		// turnoBrancas.
		turnoBrancas = ! turnoBrancas;
	}

	/**
	 * Puts a new piece of the FEN letter on the square, or empties it for null.
	 */
	private void colocar( String idCasa, String fenCode ) 
	{
		casas['8' - idCasa.charAt(1)][idCasa.charAt(0) - 'a'] = fenCode == null ? null : Peca.criar( fenCode, idCasa );
	}
}
