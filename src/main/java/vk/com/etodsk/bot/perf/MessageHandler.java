package vk.com.etodsk.bot.perf;

/** Handles one bot command: the sender's id and the words of the message. */
public interface MessageHandler {
    void execute(Integer from, String[] args);
}
