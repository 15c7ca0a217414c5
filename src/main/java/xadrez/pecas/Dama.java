/*
 * A queen piece that registers three free movement rules, vertical, horizontal and diagonal, so it
 * covers both the rook's and the bishop's lines; FEN letter Q or q.
 */
package xadrez.pecas;

import xadrez.movimentos.Movimento;

class Dama extends Peca{

    public Dama(Cor cor, String idCasa){
        super(Tipo.Dama, cor, idCasa);
        adicionar(Movimento.criarMovimentoVerticalLivre());
        adicionar(Movimento.criarMovimentoHorizontalLivre());
        adicionar(Movimento.criarMovimentoDiagonalLivre());

    }

    @Override
    public String getFenCode(){
        if(cor== Cor.BRANCA){
            return "Q";
        }
        return "q";
    }

}
