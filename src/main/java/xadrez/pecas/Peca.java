package xadrez.pecas;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import xadrez.Xadrez;
import xadrez.movimentos.Movimento;

/**
 * Base of the six pieces: kind, colour, square ("e2") and the movement rules each piece adds.
 * A piece never changes square; Xadrez puts a new one on the destination of each move.
 */
public abstract class Peca {

    /**
     * Material value of each kind, in pawns; the king is never taken.
     */
    public enum Tipo {
        Peao(1), Cavalo(3), Bispo(3), Torre(5), Dama(9), Rei(0);

        public final int valor;

        Tipo(int valor){
            this.valor = valor;
        }
    }

    public enum Cor { BRANCA, PRETA }

    private final Tipo tipo;
    protected final Cor cor;
    private final String idCasa;
    /**
     * Filled by the subclasses through adicionar; the order of the rules and of their directions
     * sets the order of the listed moves, as in e1f2, e1d2, e1f1, e1d1.
     */
    private final List<Movimento> movimentos = new ArrayList<>();

    protected Peca(Tipo tipo, Cor cor, String idCasa){
        this.tipo = tipo;
        this.cor = cor;
        this.idCasa = idCasa;
    }

    /**
     * The piece whose FEN letter is given ("P" a white pawn, "n" a black knight).
     */
    public static Peca criar(String fenCode, String idCasa){
        // Upper case is white, lower case black.
        Cor cor = Character.isUpperCase(fenCode.charAt(0)) ? Cor.BRANCA : Cor.PRETA;
        switch(fenCode.toUpperCase()){
            case "P": return new Peao(cor, idCasa);
            case "N": return new Cavalo(cor, idCasa);
            case "B": return new Bispo(cor, idCasa);
            case "R": return new Torre(cor, idCasa);
            case "Q": return new Dama(cor, idCasa);
            case "K": return new Rei(cor, idCasa);
            // Any other letter throws IllegalArgumentException.
            default: throw new IllegalArgumentException(fenCode);
        }
    }

    protected void adicionar(Movimento movimento){
        movimentos.add(movimento);
    }

    public abstract String getFenCode();

    public Tipo getTipo(){
        return tipo;
    }

    public Cor getCor(){
        return cor;
    }

    public String getIdCasa(){
        return idCasa;
    }

    /**
     * Placeholder tile from the class path, e.g. xadrez/pecas/BRANCA_Rei.png.
     */
    public URL getImagem(){
        // Resolved beside Peca's class from the enum constant names, so renaming a Cor or Tipo
        // constant needs the image renamed.
        return Peca.class.getResource(cor + "_" + tipo + ".png");
    }

    /**
     * True when one of the capturing rules reaches the square.
     */
    public boolean ataca(String idCasaAlvo, Xadrez xadrez){
        for(Movimento movimento : movimentos){
            // Skipping rules that never capture keeps pawn advances out of attacks and keeps
            // castling, which calls emXeque, from recursing here.
            if(movimento.podeCapturar() && movimento.getDestinos(this, xadrez).contains(idCasaAlvo)){
                return true;
            }
        }
        return false;
    }

    /**
     * Moves as "e2e4" strings that the rules allow and that leave the own king out of check.
     */
    public List<String> getMovimentosValidos(Xadrez xadrez){
        List<String> validos = new ArrayList<>();
        for(Movimento movimento : movimentos){
            for(String destino : movimento.getDestinos(this, xadrez)){
                // Each candidate is played on a copy; the colour to move is not checked here,
                // jogar checks it.
                if(!xadrez.deixaReiEmXeque(idCasa + destino)){
                    validos.add(idCasa + destino);
                }
            }
        }
        return validos;
    }
}
