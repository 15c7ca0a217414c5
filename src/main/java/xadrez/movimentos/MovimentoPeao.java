/*
 * Computes pawn destination squares, with forward set by colour: each of the four rule objects
 * handles one kind of pawn move, and Peca asks each one in turn. Only the diagonal and en passant
 * kinds report podeCapturar, so Peca.ataca treats a pawn as attacking its forward diagonals and
 * never the square straight ahead.
 */
package xadrez.movimentos;

import java.util.ArrayList;
import java.util.List;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

/**
 * The pawn's four rules, forward being up the board for white and down for black.
 */
public class MovimentoPeao extends Movimento {

    private enum Tipo { AVANCA_UMA, AVANCA_DUAS, CAPTURA_DIAGONAL, EN_PASSANT }

    private final Tipo tipo;

    private MovimentoPeao(Tipo tipo){
        // The empty direction array leaves the inherited stepping loop with nothing to do, because
        // every square comes from the getDestinos override below.
        super(new int[0][], false);
        this.tipo = tipo;
    }

    public static MovimentoPeao criarMovimentoAvancaUma(){
        return new MovimentoPeao(Tipo.AVANCA_UMA);
    }

    public static MovimentoPeao criarMovimentoAvancaDuas(){
        return new MovimentoPeao(Tipo.AVANCA_DUAS);
    }

    public static MovimentoPeao criarMovimentoCapturaDiagonal(){
        return new MovimentoPeao(Tipo.CAPTURA_DIAGONAL);
    }

    public static MovimentoPeao criarMovimentoEnPassant(){
        return new MovimentoPeao(Tipo.EN_PASSANT);
    }

    @Override
    public boolean podeCapturar(){
        return tipo == Tipo.CAPTURA_DIAGONAL || tipo == Tipo.EN_PASSANT;
    }

    @Override
    public List<String> getDestinos(Peca peao, Xadrez xadrez){
        List<String> destinos = new ArrayList<>();
        String casa = peao.getIdCasa();
        // frente is the rank step: +1 for white and -1 for black, so a white pawn on e2 gets
        // umaAFrente e3 and a black one on e7 gets e6.
        int frente = peao.getCor() == Peca.Cor.BRANCA ? 1 : -1;
        String umaAFrente = deslocar(casa, 0, frente);
        // A straight advance needs an empty square and never takes anything, even an enemy piece.
        if(tipo == Tipo.AVANCA_UMA && xadrez.getPeca(umaAFrente) == null){
            destinos.add(umaAFrente);
        }
        // Only from the starting rank, over an empty square.
        if(tipo == Tipo.AVANCA_DUAS && casa.charAt(1) == (frente > 0 ? '2' : '7')
                && xadrez.getPeca(umaAFrente) == null && xadrez.getPeca(deslocar(casa, 0, 2 * frente)) == null){
            // For example, white e2 reaches e4 only when both e3 and e4 are empty.
            destinos.add(deslocar(casa, 0, 2 * frente));
        }
        // The two advancing kinds stop here, so they never add a diagonal square.
        if(!podeCapturar()){
            return destinos;
        }
        // lado is -1 and then +1, the two forward diagonals; on the a- or h-file one of them is
        // off the board and is skipped.
        for(int lado = -1; lado <= 1; lado += 2){
            String diagonal = deslocar(casa, lado, frente);
            if(diagonal == null){
                continue;
            }
            // A diagonal capture needs an enemy piece on the square. En passant instead compares
            // the square with the game's FEN en passant field, which Xadrez resets to "-" after
            // every other move.
            Peca alvo = xadrez.getPeca(diagonal);
            // En passant: the square that the enemy pawn's double step passed on the move before.
            if(tipo == Tipo.CAPTURA_DIAGONAL ? alvo != null && alvo.getCor() != peao.getCor()
                    : diagonal.equals(xadrez.getEnPassant())){
                destinos.add(diagonal);
            }
        }
        return destinos;
    }
}
