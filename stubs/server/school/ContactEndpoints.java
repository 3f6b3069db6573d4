package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class ContactEndpoints {

    static void register(SchoolServer server) {
    }
}
