return []
