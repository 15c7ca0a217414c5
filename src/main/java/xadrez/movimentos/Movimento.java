package xadrez.movimentos;

import java.util.ArrayList;
import java.util.List;

import xadrez.Xadrez;
import xadrez.pecas.Peca;

/**
 * A movement rule: steps of {columns, ranks}, taken once or repeated until a piece blocks; the
 * first enemy piece on the way may be taken.
 */
public class Movimento {

    /**
     * Each pair is {columns, ranks}: {1, 2} is one file right and two ranks up.
     */
    private final int[][] direcoes;
    private final boolean livre;

    protected Movimento(int[][] direcoes, boolean livre){
        this.direcoes = direcoes;
        this.livre = livre;
    }

    public static Movimento criarMovimentoDiagonalLivre(){
        return new Movimento(new int[][]{{1, 1}, {1, -1}, {-1, 1}, {-1, -1}}, true);
    }

    public static Movimento criarMovimentoHorizontalLivre(){
        return new Movimento(new int[][]{{1, 0}, {-1, 0}}, true);
    }

    public static Movimento criarMovimentoVerticalLivre(){
        return new Movimento(new int[][]{{0, 1}, {0, -1}}, true);
    }

    public static Movimento criarMovimentoRestrito(){
        // The eight one-square steps, never repeated.
        return new Movimento(new int[][]{{1, 1}, {1, -1}, {-1, 1}, {-1, -1}, {1, 0}, {-1, 0}, {0, 1}, {0, -1}}, false);
    }

    public static Movimento criarMovimentoL(){
        return new Movimento(new int[][]{{1, 2}, {2, 1}, {2, -1}, {1, -2}, {-1, -2}, {-2, -1}, {-2, 1}, {-1, 2}}, false);
    }

    /**
     * False for the rules that never take a piece, so they don't count as attacks.
     */
    public boolean podeCapturar(){
        // Every rule from these factories captures; the pawn's advances and castling override
        // this.
        return true;
    }

    /**
     * The destination squares, before the check on the own king.
     */
    public List<String> getDestinos(Peca peca, Xadrez xadrez){
        List<String> destinos = new ArrayList<>();
        for(int[] direcao : direcoes){
            String casa = deslocar(peca.getIdCasa(), direcao[0], direcao[1]);
            while(casa != null){
                Peca outra = xadrez.getPeca(casa);
                // An empty or enemy square is a destination; a square of the same colour is not.
                if(outra == null || outra.getCor() != peca.getCor()){
                    destinos.add(casa);
                }
                // Any piece ends the ray, and a rule that is not free stops after one step.
                if(outra != null || !livre){
                    break;
                }
                casa = deslocar(casa, direcao[0], direcao[1]);
            }
        }
        return destinos;
    }

    /**
     * The square so many columns right and ranks up, or null off the board.
     */
    protected static String deslocar(String idCasa, int colunas, int linhas){
        // Character arithmetic: deslocar("g1", -1, 2) gives "f3"; anything past 'h' or '8' or
        // below 'a' or '1' gives null.
        char coluna = (char) (idCasa.charAt(0) + colunas);
        char linha = (char) (idCasa.charAt(1) + linhas);
        if(coluna < 'a' || coluna > 'h' || linha < '1' || linha > '8'){
            return null;
        }
        return "" + coluna + linha;
    }
}
