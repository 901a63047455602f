/*
 * Title text in Russian and English, as Translation defines it.
 */
package pelvevex.com.pelvevex.models;

public class Title extends Translation {
}
