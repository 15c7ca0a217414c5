/*
 * A pawn piece holding four separate rules: advance one, advance two, diagonal capture and en
 * passant, shown in FEN as P or p.
 */
package xadrez.pecas;

import xadrez.movimentos.MovimentoPeao;

class Peao extends Peca {

    public Peao(Cor cor, String idCasa){
        super(Tipo.Peao, cor, idCasa);
        // The pawn's rules come from MovimentoPeao factories, not the generic Movimento ones the
        // other pieces use.
        adicionar(MovimentoPeao.criarMovimentoAvancaUma());
        adicionar(MovimentoPeao.criarMovimentoAvancaDuas());
        adicionar(MovimentoPeao.criarMovimentoCapturaDiagonal());
        adicionar(MovimentoPeao.criarMovimentoEnPassant());
    }


    @Override
    public String getFenCode(){
        if(cor== Peca.Cor.BRANCA){
            return "P";
        }
        return "p";
    }
}
