/*
 * A bishop piece whose one movement rule is free diagonal travel, shown in FEN as B for white, b
 * for black.
 */
package xadrez.pecas;

import xadrez.movimentos.Movimento;

class Bispo extends Peca {

    public Bispo(Cor cor, String idCasa){
        super(Tipo.Bispo, cor, idCasa);
        adicionar(Movimento.criarMovimentoDiagonalLivre());

    }

    @Override
    public String getFenCode(){
        if(cor== Cor.BRANCA){
            return "B";
        }
        return "b";
    }

}
