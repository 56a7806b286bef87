// Opens a session on the adonix server, then closes it.
function exec() {
    sQualifier.adonixCreate();
    sQualifier.adonixDestroy();
    return "session opened and closed";
}
