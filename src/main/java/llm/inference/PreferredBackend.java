/*
 * Three backend choices: DEFAULT, CPU and GPU.
 */
package llm.inference;

public enum PreferredBackend {
    DEFAULT,
    CPU,
    GPU;

    PreferredBackend() {
    }
}
