package xadrez.alg;

import com.fasterxml.jackson.databind.annotation.JsonDeserialize;

import xadrez.Xadrez;

/**
 * Jackson builds instances through AlgoritmoDeserializer instead of the default bean rules.
 */
@JsonDeserialize(using = AlgoritmoDeserializer.class)
public interface AlgoritmoXadrez 
{
    default void setParametros(Object... parametros) {}
	
	/**
	 * 0 for algorithms that have no search depth; the matching setter ignores its input.
	 */
	default Integer getProfundidade() {
		return 0;
	}
	
	default void setProfundidade(Integer profundidade) { }
	
	/**
	 * Written to JSON beside the depth, for AlgoritmoDeserializer to load the class by name.
	 */
	default String getClasse() {
		return getClass().getName();
	}
	
	String procurarMelhorMovimento( Xadrez xadrez );
}
