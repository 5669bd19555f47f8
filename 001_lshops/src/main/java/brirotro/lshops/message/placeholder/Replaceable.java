/*
 * Substitutes placeholders into an object and returns its own type T.
 */
package brirotro.lshops.message.placeholder;

import lombok.NonNull;

public interface Replaceable<T extends Replaceable> {

     T replace(@NonNull Placeholder<?> placeholder);

     /**
      * Applies the placeholders in array order and discards each result of replace, so
      * implementations must change this in place. It returns this cast to T, and a null array
      * throws.
      */
     default T replaces(@NonNull Placeholder<?>... placeholders){
          if (isNull(placeholders)){
               throw new NullPointerException("placeholders is marked non-null but is null");
          }
          for (Placeholder<?> placeholder : placeholders){
               replace(placeholder);
          }
          return (T) this;
     }

     private static boolean isNull(Object o) {
          return o == null;
     }

}
