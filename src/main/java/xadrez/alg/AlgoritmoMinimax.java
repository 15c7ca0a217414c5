package xadrez.alg;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

/**
 * Minimax over the legal moves, getProfundidade() plies deep, scoring material from the side to
 * move's view (so each ply negates the one below) and a checkmate as a loss for the mated side.
 */
public class AlgoritmoMinimax implements AlgoritmoXadrez 
{
	/**
	 * Above any possible material difference, so a mate outweighs every capture.
	 */
	private static final int XEQUE_MATE = 1000;

	private Integer profundidade = 3;

	@Override
	public Integer getProfundidade() 
	{
		return profundidade;
	}

	@Override
	public void setProfundidade( Integer profundidade ) 
	{
		this.profundidade = profundidade;
	}

	@Override
	public String procurarMelhorMovimento( Xadrez xadrez ) 
	{
		String melhorMovimento = null;
		// Only a strictly greater value replaces the best, so the first of equal moves is kept;
		// with no legal move the result is null.
		int melhorValor = Integer.MIN_VALUE;
		for( String movimento : xadrez.recuperarMovimentosValidos() )
		{
			// The copy is scored for the opponent, hence the negation; depth 3 is this ply plus
			// two more.
			int valor = -avaliar( xadrez.simular( movimento ), profundidade - 1 );
			if( valor > melhorValor )
			{
				melhorValor = valor;
				melhorMovimento = movimento;
			}
		}
		return melhorMovimento;
	}

	/**
	 * The value of the position for the side to move.
	 */
	private int avaliar( Xadrez xadrez, int profundidade ) 
	{
		// At depth 0 only material counts, so a mate there is not seen.
		if( profundidade <= 0 )
			return material( xadrez );
		int melhorValor = Integer.MIN_VALUE;
		for( String movimento : xadrez.recuperarMovimentosValidos() )
		{
			melhorValor = Math.max( melhorValor, -avaliar( xadrez.simular( movimento ), profundidade - 1 ) );
		}
		// This never returns Integer.MIN_VALUE, so the negations cannot overflow; being mated
		// scores -XEQUE_MATE, stalemate 0.
		if( melhorValor == Integer.MIN_VALUE )
			return xadrez.emXeque( xadrez.getCorDoTurno() ) ? -XEQUE_MATE : 0;
		return melhorValor;
	}

	private static int material( Xadrez xadrez ) 
	{
		int valor = 0;
		for( Xadrez.Linha linha : Xadrez.Linha.values() )
		{
			for( Peca peca : xadrez.getPecas( linha ) )
			{
				if( peca != null )
					valor += peca.getCor() == xadrez.getCorDoTurno() ? peca.getTipo().valor : -peca.getTipo().valor;
			}
		}
		return valor;
	}
}
