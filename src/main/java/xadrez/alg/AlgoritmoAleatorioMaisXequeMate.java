/*
 * Returns a move that gives mate at once when one exists, and otherwise falls back to the random
 * move of the parent class. The search simulates every valid move of every piece of the side to
 * move and keeps each move whose result is mate of the other side.
 */
package xadrez.alg;

import java.util.ArrayList;
import java.util.List;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

public class AlgoritmoAleatorioMaisXequeMate extends AlgoritmoAleatorio 
{
	@Override
	public String procurarMelhorMovimento( Xadrez xadrez ) 
	{
		List<String> movimentosXequeMateEmUmLance = procurarMovimentosXequeMateEmUmLance(xadrez);
		if( movimentosXequeMateEmUmLance.size() > 0 )
		{
			// The first mate found is taken, in piece order and then in move order.
			return movimentosXequeMateEmUmLance.get(0);
		}
		return procurarMovimentoAleatorio(xadrez);
	}

	public static List<String> procurarMovimentosXequeMateEmUmLance(Xadrez xadrez) 
	{
		List<String> movimentosXequeMate = new ArrayList<>();
		List<Peca> pecasDoTurno = xadrez.recuperarPecasDoTurno();
		for( Peca peca : pecasDoTurno )
		{
			List<String> movimentosValidos = peca.getMovimentosValidos(xadrez);
			for( String movimentoValido : movimentosValidos )
			{
				Xadrez.Situacao situacaoSimulada = xadrez.simularJogada(movimentoValido);
				// The wanted result is mate of the opponent: with white to move,
				// Pretas_em_xeque_mate.
				if( 	( situacaoSimulada == ( xadrez.isTurnoBrancas() ? Xadrez.Situacao.Pretas_em_xeque_mate : Xadrez.Situacao.Brancas_em_xeque_mate ) ) )
				{
					movimentosXequeMate.add( movimentoValido );
				}
			}
		}
		return movimentosXequeMate;
	}	
}
