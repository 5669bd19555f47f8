package brirotro.lshops.library.nms.interfaces;

/**
 * Just an interface for blocks
 */
public interface NmsBlock {

}
