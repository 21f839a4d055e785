// Replacement for DSBridge-Android (wendu.dsbridge; no registry here serves it): the answer of an
// asynchronous native API to the page's call.
package wendu.dsbridge;

public interface CompletionHandler<T> {
    void complete(T retValue);
}
