package xadrez.alg;

import java.io.IOException;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;

import xadrez.Xadrez;

/**
 * Reads {"classe": ..., "profundidade": ...}: loads the class by name as the Xadrez constructor
 * does, then sets the depth.
 */
public class AlgoritmoDeserializer extends JsonDeserializer<AlgoritmoXadrez> 
{
	@Override
	public AlgoritmoXadrez deserialize( JsonParser parser, DeserializationContext contexto ) throws IOException 
	{
		JsonNode no = parser.readValueAsTree();
		// Both fields must be present: a missing one makes get return null and the call throws.
		// The class name must be fully qualified.
		AlgoritmoXadrez algoritmo = Xadrez.criarAlgoritmo( no.get( "classe" ).asText() );
		// A non-numeric depth reads as 0.
		algoritmo.setProfundidade( no.get( "profundidade" ).asInt() );
		return algoritmo;
	}
}
