/*
 * A rook piece with free horizontal and vertical movement, shown in FEN as R for white and r for
 * black.
 */
package xadrez.pecas;

import xadrez.movimentos.Movimento;

class Torre extends Peca{

    public Torre(Cor cor, String idCasa){
        super(Tipo.Torre, cor, idCasa);
        adicionar(Movimento.criarMovimentoHorizontalLivre());
        adicionar(Movimento.criarMovimentoVerticalLivre());
    }

    @Override
    public String getFenCode(){
        // Any colour other than BRANCA gets the lowercase letter.
        if(cor== Peca.Cor.BRANCA){
            return "R";
        }
        return "r";
    }

}
