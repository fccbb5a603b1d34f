package esf;

/**
 * The same holder as ContextHolder, under the name the modules use.
 */
public class AppContext extends ContextHolder {
}
