/*
 * Gson adapter that reads a Boolean from a JSON boolean, null, number or string, and always writes
 * it back as a JSON boolean or null.
 */
package ralbezo.newpiki.utils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class BooleanAsIntAdapter extends TypeAdapter<Boolean>{

	@Override
	public Boolean read(JsonReader reader) throws IOException {  
        JsonToken peek = reader.peek();  
        switch (peek) {  
        case BOOLEAN:  
            return reader.nextBoolean();  
        case NULL:  
            reader.nextNull();  
            return null;  
        case NUMBER:  
            // nextInt needs a whole number: 0 reads as false and any other integer, such as 2 or
            // -1, reads as true, while 1.5 throws NumberFormatException.
            return reader.nextInt() == 0 ? false : true;  
        case STRING:  
            // parseBoolean ignores case and gives false for any text but "true", so "1" or "yes"
            // read as false.
            return Boolean.parseBoolean(reader.nextString());  
        default:  
            throw new IllegalStateException("Expected BOOLEAN or NUMBER but was " + peek);  
        }  
    }  
  
    @Override  
    public void write(JsonWriter writer, Boolean value) throws IOException {  
        if (value == null) {  
            writer.nullValue();  
            return;  
        }  
  
        writer.value(value);  
    }  

}
