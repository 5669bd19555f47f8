/*
 * Declares no methods, so it serves purely as a marker type.
 */
package brirotro.lshops.library.nms.interfaces;

public interface NmsItem {

}
