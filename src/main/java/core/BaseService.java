package core;

/** The base of the library's services; it adds nothing of its own. */
public abstract class BaseService {
}
