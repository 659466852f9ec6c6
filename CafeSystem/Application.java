/*
 * アプリケーションの雛型
 */
public class ????? {
    /**
     * Prints two fixed lines to standard output, then returns.
     */
    public static void main(String[] args) {
        System.out.println("こんにちは");
        System.out.println("?????を実行しました");
    }
}
