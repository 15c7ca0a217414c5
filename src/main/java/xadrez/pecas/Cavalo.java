/*
 * A knight piece moving only by the L-shaped rule; FEN uses N here because K belongs to the king.
 */
package xadrez.pecas;

import xadrez.movimentos.Movimento;

class Cavalo extends Peca{

    public Cavalo(Cor cor, String idCasa){
        super(Tipo.Cavalo, cor, idCasa);
        adicionar(Movimento.criarMovimentoL());
    }

    @Override
    public String getFenCode(){
        // Any colour other than BRANCA falls through to the lowercase letter.
        if(cor== Cor.BRANCA){
            return "N";
        }
        return "n";
    }
}
