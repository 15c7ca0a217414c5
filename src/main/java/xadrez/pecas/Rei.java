/*
 * A king piece holding a restricted movement rule plus a separate castling rule, shown in FEN as K
 * or k.
 */
package xadrez.pecas;

import xadrez.movimentos.Movimento;
import xadrez.movimentos.MovimentoRoque;

class Rei extends Peca{

    public Rei(Cor cor, String idCasa){

        super(Tipo.Rei, cor, idCasa);
        adicionar(Movimento.criarMovimentoRestrito());
        // Castling is its own MovimentoRoque object rather than a factory-built Movimento.
        adicionar(new MovimentoRoque());
    }

    @Override
    public String getFenCode(){
        if(cor== Cor.BRANCA){
            return "K";
        }
        return "k";
    }
}
