package xadrez.alg;

import java.util.List;
import java.util.Random;

import xadrez.Xadrez;

public class AlgoritmoAleatorio implements AlgoritmoXadrez 
{
	/**
	 * One generator per instance, with Random's default seed.
	 */
	private final Random random = new Random();

	@Override
	public String procurarMelhorMovimento( Xadrez xadrez ) 
	{
		return procurarMovimentoAleatorio(xadrez);
	}

	/**
	 * Any legal move of the side to move, or null when it has none.
	 */
	public String procurarMovimentoAleatorio( Xadrez xadrez ) 
	{
		List<String> movimentos = xadrez.recuperarMovimentosValidos();
		// Every legal move is equally likely.
		return movimentos.isEmpty() ? null : movimentos.get( random.nextInt( movimentos.size() ) );
	}
}
