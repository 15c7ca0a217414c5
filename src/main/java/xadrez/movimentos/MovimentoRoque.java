package xadrez.movimentos;

import java.util.ArrayList;
import java.util.List;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

/**
 * Castling, as the king's two-square move (e1g1, e1c1, e8g8, e8c8); Xadrez moves the rook.
 */
public class MovimentoRoque extends Movimento {

    public MovimentoRoque(){
        super(new int[0][], false);
    }

    /**
     * Castling takes nothing, and a king in check may not castle, so it is never an attack.
     */
    @Override
    public boolean podeCapturar(){
        return false;
    }

    @Override
    public List<String> getDestinos(Peca rei, Xadrez xadrez){
        List<String> destinos = new ArrayList<>();
        boolean branca = rei.getCor() == Peca.Cor.BRANCA;
        String linha = branca ? "1" : "8";
        // Only from the king's home square, and never while in check.
        if(!rei.getIdCasa().equals("e" + linha) || xadrez.emXeque(rei.getCor())){
            return destinos;
        }
        // King's side: f and g empty, the king passes f. Queen's side: b, c and d empty, it passes d.
        // The rights ("KQkq") are lost once the king or that rook moves or is taken.
        if(xadrez.getRoques().contains(branca ? "K" : "k") && vazias(xadrez, "fg", linha)
                && !xadrez.deixaReiEmXeque("e" + linha + "f" + linha)){
            destinos.add("g" + linha);
        }
        if(xadrez.getRoques().contains(branca ? "Q" : "q") && vazias(xadrez, "bcd", linha)
                && !xadrez.deixaReiEmXeque("e" + linha + "d" + linha)){
            destinos.add("c" + linha);
        }
        return destinos;
    }

    private static boolean vazias(Xadrez xadrez, String colunas, String linha){
        for(char coluna : colunas.toCharArray()){
            // A char plus a String gives the square, e.g. "f1".
            if(xadrez.getPeca(coluna + linha) != null){
                return false;
            }
        }
        return true;
    }
}
